package cn.brivenix.activity;

/**
 * SKELETON (to be written).
 */
public class H5Activity extends BaseActivity {
}
