// Stands in for TourGuide (tourguide.tourguide): what the tooltip says and how it looks. Gravity
// (Gravity.TOP, BOTTOM, LEFT, RIGHT) says on which side of the view the tooltip goes.
package tourguide.tourguide;

import android.view.ViewGroup;

public class ToolTip {
    String title;
    String description;
    int backgroundColor;
    boolean shadow;
    int gravity;
    ViewGroup customView;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** The custom view is shown in place of the title and description. */
    public ToolTip setCustomView(ViewGroup customView) {
        this.customView = customView;
        return this;
    }
}
