package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class ForgetPasswordActivity extends BaseActivity {
}
