package cn.brivenix.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;

import cn.brivenix.data.vo.ImageVo;

import java.util.List;

/**
 * SKELETON (to be written by issue 4).
 */
public class CycleViewPager extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ViewPager(getContext());
    }

    public void setCycle(boolean cycle) {
    }

    public boolean isCycle() {
        return false;
    }

    public void setData(List<ImageView> views, List<ImageVo.Image> list, ImageCycleViewListener listener) {
    }

    public void setAutoScroll(boolean autoScroll) {
    }

    public void setInterval(int interval) {
    }

    public void startCycle() {
    }

    public interface ImageCycleViewListener {
        void onImageClick(ImageVo.Image info, int position, View imageView);
    }
}
