/*
 * Banner list answer whose Image entries feed CycleViewPager, which hands a clicked one to its
 * listener.
 */
package cn.brivenix.data.vo;

import java.util.ArrayList;

/**
 * Home banners.
 */
public class ImageVo extends BaseVo {

    public ArrayList<Image> Body;

    public static class Image {
        public int id;
        public String coverImg;
        public String title;
        public String linkUrl;
    }
}
