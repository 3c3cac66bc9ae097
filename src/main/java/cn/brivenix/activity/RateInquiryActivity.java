package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class RateInquiryActivity extends BaseActivity {
}
