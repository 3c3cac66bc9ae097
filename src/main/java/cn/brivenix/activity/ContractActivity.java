package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class ContractActivity extends BaseActivity {
}
