// Stands in for TourGuide (tourguide.tourguide): the dimmed layer over the screen, with a round
// hole around the view the guide plays on. Touches in the hole reach that view.
package tourguide.tourguide;

import android.view.View;
import android.view.animation.Animation;

public class Overlay {

    public enum Style { Circle }

    int backgroundColor = 0x99000000;
    boolean disableClick;
    View.OnClickListener onClickListener;
    Animation enterAnimation;
    Animation exitAnimation;

    public Overlay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** True keeps touches outside the hole from the views beneath; the overlay's listener hears them. */
    public Overlay disableClick(boolean disableClick) {
        this.disableClick = disableClick;
        return this;
    }

    /** Circle, the only style, is the hole the overlay has anyway. */
    public Overlay setStyle(Style style) {
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public Overlay setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }
}
