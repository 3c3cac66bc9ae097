package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class AuthCenterActivity extends BaseActivity {
}
