package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class RepaymentTotalActivity extends BaseActivity {
}
