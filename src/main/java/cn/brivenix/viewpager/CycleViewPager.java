/*
 * Fragment whose only view is a ViewPager of caller-supplied ImageViews. onCreateView must run
 * before setData, which needs the pager, and startCycle has nothing to scroll before setData.
 * Selection changes funnel into wrap, which moves off the end copies once the pager is idle. A
 * posted runnable advances one page per interval until autoScroll is off or the view is gone.
 */
package cn.brivenix.viewpager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;

import cn.brivenix.data.vo.ImageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager. When cycling, the views are the n images with a copy of the last one in front and
 * of the first one behind; reaching a copy jumps silently to the image it copies.
 */
public class CycleViewPager extends Fragment {
    private ViewPager viewPager;
    // own copy: the caller clears its list in onStop
    private final List<ImageView> views = new ArrayList<ImageView>();
    private List<ImageVo.Image> infos;
    private ImageCycleViewListener listener;
    private boolean cycle;
    private boolean autoScroll;
    private int interval = 5000;
    /**
     * Tracked so onPageSelected can tell an animated scroll that is still moving from an instant
     * jump.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            // The runnable stops reposting itself once autoScroll is off, the view is destroyed,
            // or there is at most one page.
            if (autoScroll && viewPager != null && views.size() > 1) {
                // Stepping past the last real image lands on the copy of the first, which wrap
                // then swaps for the real one.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(getContext());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // a jump without animation lands at once; a scroll wraps when it has settled
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    wrap();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    wrap();
                }
            }
        });
        return viewPager;
    }

    private void wrap() {
        int last = views.size() - 1;
        int position = viewPager.getCurrentItem();
        // Needs at least three views: one image plus its two copies. Example with three images and
        // five views: position 0 jumps to 3, and position 4 jumps to 1.
        if (cycle && last > 1 && (position == 0 || position == last)) {
            // The jump has no animation, so the swap between identical images is not visible.
            viewPager.setCurrentItem(position == 0 ? last - 1 : 1, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending step; clearing viewPager also ends a runnable that is already running.
        handler.removeCallbacks(scroll);
        viewPager = null;
    }

    // call before setData
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setData(List<ImageView> list, List<ImageVo.Image> images, ImageCycleViewListener imageListener) {
        views.clear();
        views.addAll(list);
        infos = images;
        listener = imageListener;
        for (int i = 0; i < views.size(); i++) {
            // The position is captured per view, so each click knows its own page.
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int n = infos.size();
                        // the copies at both ends stand for the image they copy
                        int index = cycle ? (position - 1 + n) % n : position;
                        // The listener receives the page position, not the image index.
                        listener.onImageClick(infos.get(index), position, v);
                    }
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page shows the very ImageView passed to setData, added and removed as the
                // pager needs it.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Cycling starts on the first real image, just past the leading copy.
        viewPager.setCurrentItem(cycle && views.size() > 1 ? 1 : 0, false);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    // milliseconds
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startCycle() {
        // Clearing first keeps repeated calls from running two timers at once.
        handler.removeCallbacks(scroll);
        if (autoScroll) {
            handler.postDelayed(scroll, interval);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(ImageVo.Image info, int position, View imageView);
    }
}
