package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class GrantActivity extends BaseActivity {
}
