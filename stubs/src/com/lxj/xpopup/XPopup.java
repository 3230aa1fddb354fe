// Stand-in for the XPopup library (not on Maven Central): the builder that shows a custom popup view.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class XPopup {

    /**
     * The popup appears at once, without the entry animation; every caller turns off dismissal by
     * an outside touch or the back key, so the popup closes only by its own dismiss().
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The flag is ignored here, unlike XPopup; this stub never closes on a touch or back key.
         */
        public Builder dismissOnTouchOutside(boolean dismiss) {
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            return this;
        }

        public FullScreenPopupView asCustom(FullScreenPopupView popupView) {
            popupView.setHostContext(context);
            return popupView;
        }
    }
}
