package cn.brivenix.fragment;

/**
 * SKELETON (to be written by issue 4).
 */
public class MyFragment extends BaseFragment {
}
