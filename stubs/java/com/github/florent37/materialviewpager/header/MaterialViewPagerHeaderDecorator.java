// Stands in for MaterialViewPager (com.github.florent37.materialviewpager.header): makes room for the
// header above a page's list. The stand-in's pages start below the header, so no room is needed.
package com.github.florent37.materialviewpager.header;

import android.support.v7.widget.RecyclerView;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
}
