package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class RepaySuccessActivity extends BaseActivity {
}
