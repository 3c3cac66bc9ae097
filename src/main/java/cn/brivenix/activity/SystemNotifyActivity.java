package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class SystemNotifyActivity extends BaseActivity {
}
