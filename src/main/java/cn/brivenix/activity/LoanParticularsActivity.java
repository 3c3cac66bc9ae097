package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class LoanParticularsActivity extends BaseActivity {
}
