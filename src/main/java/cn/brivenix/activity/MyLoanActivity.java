package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class MyLoanActivity extends BaseActivity {
}
