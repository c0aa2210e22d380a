/*
 * Builds the custom action-bar view from the menu_title layout by filling six fixed slots, each
 * pairing a container id with an item id. initItems inflates a fresh view and turns each code into
 * a slot: a text title, a blank tablet item, an inflated sub-layout or an image. The codes are
 * kept in itemsResourceIdArr, so later calls can find, swap or hide an item by the code it was
 * created with. Until initItems runs, the code array is null and the item count 0. The lookups
 * either guard for this or find nothing, and getItemResourceId returns -9. Negative codes select
 * the built-in text and blank kinds. Any other non-zero code is a layout if it is one of six known
 * layouts, and an image drawable otherwise.
 */
package com.quaterex.investing.ui.components;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;

import java.util.Arrays;

public class ActionBarManager {

    /**
     * Item codes: negative values select built-in kinds; -3, the auto-resizing title, is private
     * to this class.
     */
    private static final int ACTION_ITEM_AUTO_RESIZE_TEXT_VIEW = -3;
    public static final int ACTION_ITEM_BLANK_VIEW = -2;
    public static final int ACTION_ITEM_TEXT_VIEW = -1;

    private int itemsCount = 0;
    private Activity context;
    private int[] itemsResourceIdArr;
    /**
     * Slot containers and the ids given to created item views, matched by index; these arrays cap
     * a menu at six items.
     */
    private int[] actionItemsLayouts = {R.id.element1, R.id.element2, R.id.element3, R.id.element4, R.id.element5, R.id.element6};
    private int[] actionItemsIds = {R.id.action_item_1, R.id.action_item_2, R.id.action_item_3, R.id.action_item_4, R.id.action_item_5, R.id.action_item_6};
    private View customView;
    private InvestingApplication mApp;
    /**
     * Last text item created; setTitleText writes to it.
     */
    private TextViewExtended titleItem;
    private Resources resources;

    public ActionBarManager(@NonNull Activity context, @NonNull InvestingApplication mApp) {
        this.context = context;
        this.mApp = mApp;
        resources = context.getResources();
        // A view exists from construction, but initItems replaces it.
        customView = context.getLayoutInflater().inflate(R.layout.menu_title, null);
    }

    public void changeItemImage(int imageResourceId, int elementIndex) {
        // Also updates the stored code, so later lookups by resource id find the new image; the
        // slot must hold an ImageView.
        itemsResourceIdArr[elementIndex] = imageResourceId;

        ((ImageView) customView.findViewById(actionItemsIds[elementIndex])).setImageDrawable(context.getResources().getDrawable(imageResourceId));
    }

    public void changeVisibilityActionItem(int resourceId, int visibility) {
        for (int j = 0; j < getItemsCount(); j++) {
            // Only the first slot holding this code changes.
            if (itemsResourceIdArr[j] == resourceId) {
                customView.findViewById(actionItemsLayouts[j]).setVisibility(visibility);
                break;
            }
        }
    }

    /**
     * find the view resource layout if it is already added to the menu
     *
     * @param resourceId resource id of element
     */
    public View findResourceById(int resourceId) {

        // Returns the slot container for sub-layout items and the item view otherwise, or null
        // when no slot holds the code.
        for (int j = 0; j < getItemsCount(); j++) {
            if (getItemResourceId(j) == resourceId) {
                return getItemView(j);
            }
        }
        return null;
    }

    public int getItemId(int index) {
        return actionItemsIds[index];
    }

    /**
     * @param index index of wanted resource
     * @return the item resource id according to the position of the item
     */
    public int getItemResourceId(int index) {
        if (itemsResourceIdArr == null) {
            // -9 signals that initItems has not run; no item code used here is -9.
            return -9;
        } else {
            return itemsResourceIdArr[index];
        }
    }

    public View getItemView(int index) {
        // Layout items resolve to their slot container. Any other index resolves to the view
        // carrying the slot's item id, which is null when nothing in the view has that id.
        if (index <= itemsCount - 1 && isLayoutResource(itemsResourceIdArr[index])) {
            return getItemViewById(itemsResourceIdArr[index]);
        }
        return customView.findViewById(actionItemsIds[index]);
    }

    public View getItemViewById(int id) {
        if (itemsResourceIdArr != null) {
            // Scans every stored code, so a duplicate resolves to its first slot.
            for (int i = 0; i < itemsResourceIdArr.length; i++) {
                if (itemsResourceIdArr[i] == id) {
                    return customView.findViewById(actionItemsLayouts[i]);
                }
            }
        }
        return null;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    /**
     * At least one code must be passed, since the first element is read.
     */
    public View initItems(int... items) {
        // a leading 0 is skipped
        if (items[0] == 0) {
            // Example: initItems(0, logo, -1) builds two slots, the logo image and a text title.
            items = Arrays.copyOfRange(items, 1, items.length);
        }

        // Each call starts from a freshly inflated view, so the caller must install the returned
        // view.
        customView = context.getLayoutInflater().inflate(R.layout.menu_title, null);
        itemsCount = items.length;
        itemsResourceIdArr = items;

        for (int i = 0; i < items.length; i++) {
            if (items[i] == ACTION_ITEM_TEXT_VIEW || items[i] == ACTION_ITEM_AUTO_RESIZE_TEXT_VIEW) {
                initTextItem(i, (items[i] == ACTION_ITEM_AUTO_RESIZE_TEXT_VIEW));
            } else if (items[i] == ACTION_ITEM_BLANK_VIEW) {
                initBlankItemTablet(i);
            } else if (isLayoutResource(items[i])) {
                initLayoutItem(i, items[i]);
            } else if (items[i] != 0) {
                initImageItem(items[i], i);
            }
        }

        return customView;
    }

    private boolean isLayoutResource(int resource) {
        return (resource == R.layout.alerts_feed_layout || resource == R.layout.siblings_panel || resource == R.layout.comment_bubble || resource == R.layout.menu_search || resource == R.layout.screen_header || resource == R.layout.calendar_chooser_layout);
    }

    private void initImageItem(int imageRes, int elementIndex) {
        LinearLayout containerLL = (LinearLayout) customView.findViewById(actionItemsLayouts[elementIndex]);
        ImageView imageView = new ImageView(context);
        imageView.setId(actionItemsIds[elementIndex]);
        // On tablets index 1 counts as the first image for padding purposes.
        boolean isFirst = AppUtils.isTablet ? (elementIndex == 1) : (elementIndex == 0);
        // Last is judged against all codes, including text and layout slots.
        boolean isLast = (elementIndex == itemsResourceIdArr.length - 1);

        // the logo takes the full height and its own padding
        if (imageRes == R.drawable.logo) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            containerLL.setPaddingRelative((int) resources.getDimension(R.dimen.ab_logo_image_padding), 0,
                    (int) resources.getDimension(R.dimen.ab_logo_image_padding), 0);
        } else {
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) resources.getDimension(R.dimen.action_bar_Size));
            imageLayoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(imageLayoutParams);
            int padding = (int) resources.getDimension(R.dimen.ab_image_padding);
            if (mApp.isRtl()) {
                // Only the outer ends get side padding. setPadding takes absolute left
                // and right, so RTL swaps which end is first.
                containerLL.setPadding(isLast ? padding : 0, padding, isFirst ? padding : 0, padding);
            } else {
                containerLL.setPadding(isFirst ? padding : 0, padding, isLast ? padding : 0, padding);
            }
        }

        imageView.setImageDrawable(context.getResources().getDrawable(imageRes));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setMinimumWidth((int) resources.getDimension(R.dimen.ab_image_item_min_width));

        // Only the logo image is disabled.
        if (imageRes == R.drawable.logo) {
            imageView.setEnabled(false);
        }

        containerLL.addView(imageView);

        // On tablets every image except the one in slot 0 is made clickable.
        if (AppUtils.isTablet) {
            if (elementIndex != 0) {
                imageView.setClickable(true);
            }
        }
    }

    private void initLayoutItem(int layoutIndex, int resourceLayoutId) {
        LinearLayout resourceLayout = (LinearLayout) customView.findViewById(actionItemsLayouts[layoutIndex]);
        // Inflated without a parent, so the sub-layout root's XML layout params are not applied.
        resourceLayout.addView(context.getLayoutInflater().inflate(resourceLayoutId, null));
    }

    private void initTextItem(int elementIndex, boolean useAutoResize) {
        LinearLayout layout = (LinearLayout) customView.findViewById(actionItemsLayouts[elementIndex]);

        // Only a text item in slot 0 gets start padding, put on the right in RTL and on the left
        // otherwise.
        int margin = (int) resources.getDimension(R.dimen.ab_text_start_zero_index);
        boolean isFirst = (elementIndex == 0);
        if (!isFirst) {
            margin = 0;
        }
        if (mApp.isRtl()) {
            layout.setPadding(0, 0, margin, 0);
        } else {
            layout.setPadding(margin, 0, 0, 0);
        }

        TextViewExtended textView;

        if (useAutoResize) {
            textView = new AutoResizeTextView(context, null);
        } else {
            textView = new TextViewExtended(context, null);
        }
        textView.setId(actionItemsIds[elementIndex]);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        if (mApp.isRtl()) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The appearance is applied before the color, since a style color would otherwise replace
        // it.
        textView.setTextAppearance(context, R.style.Body);
        textView.setTextColor(context.getResources().getColor(R.color.c201));
        textView.setEnabled(false);
        layout.addView(textView);
        // Each text item overwrites this, so with several of them only the last one receives
        // setTitleText.
        titleItem = textView;
    }

    private void initBlankItemTablet(int elementIndex) {
        LinearLayout layout = (LinearLayout) customView.findViewById(actionItemsLayouts[elementIndex]);

        ImageView imageView = new ImageView(context);
        imageView.setId(actionItemsIds[elementIndex]);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundResource(R.drawable.action_down);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Blank items are disabled placeholders sized by their own minimum width.
        imageView.setMinimumWidth((int) resources.getDimension(R.dimen.ab_blank_item_tablet_min_width));
        imageView.setEnabled(false);
        layout.addView(imageView);
    }

    public void removeWeightFromFirstElement() {
        // On tablets only, the first container gets weight 0 and wrap-content width, so it stops
        // stretching.
        if (AppUtils.isTablet) {
            if (customView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
                customView.findViewById(R.id.first_element_container).setLayoutParams(layoutParams);
            }
        }
    }

    public void setTitleText(String text) {
        if (titleItem != null) {
            // The title is made bold each time text is set; nothing happens before a text item
            // exists.
            titleItem.setTypeface(null, Typeface.BOLD);
            titleItem.setText(text);
        }
    }

    /**
     * Handles several codes in one call; each code shows or hides only its first matching slot.
     */
    public void changeVisibilityActionItem(int visibility, int... resourceIds) {
        for (int resourceId : resourceIds) {
            for (int j = 0; j < getItemsCount(); j++) {
                if (itemsResourceIdArr[j] == resourceId) {
                    customView.findViewById(actionItemsLayouts[j]).setVisibility(visibility);
                    break;
                }
            }
        }
    }
}
