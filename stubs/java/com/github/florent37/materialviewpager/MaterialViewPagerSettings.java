// Stands in for MaterialViewPager (com.github.florent37.materialviewpager): the pager's settings.
package com.github.florent37.materialviewpager;

public class MaterialViewPagerSettings {
    /** The colour of the header. */
    public int color;
}
