/*
 * Top bar of fixed image-button slots that scan modes fill by type. Per-type settings (image,
 * visibility, listener) are stored in maps, applied at once if the type is placed, and applied
 * again by initImageButton when it is placed later, so setters may be called before or after
 * placement. locations is the only link between types and slots, and reset clears it without
 * touching the stored settings.
 */
package com.selvara.view.scan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.S2i.s2i.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * The camera screen's top bar: one slot on the left and ten on the right. A scan mode places each
 * button type in a slot (initImageButton); the image, visibility and listener of a type are kept
 * and follow it to whatever slot it is placed in.
 */
public class NavigationSettingView extends LinearLayout {

    public enum ButtonType {
        BACK, SETTING, HELP, SOUND, DPI, FLASH, REFRESH, CAMERA, FOCUS_MODE, TAKE_PIC, RESOLUTION
    }

    public enum ButtonLocation {
        LEFT, RIGHT1, RIGHT2, RIGHT3, RIGHT4, RIGHT5, RIGHT6, RIGHT7, RIGHT8, RIGHT9, RIGHT10
    }

    /**
     * Order matches ButtonLocation, since a location's ordinal indexes both this array and slots.
     */
    private static final int[] SLOT_IDS = {R.id.setting_button_left, R.id.setting_button_right,
            R.id.setting_button_right2, R.id.setting_button_right3, R.id.setting_button_right4,
            R.id.setting_button_right5, R.id.setting_button_right6, R.id.setting_button_right7,
            R.id.setting_button_right8, R.id.setting_button_right9, R.id.setting_button_right10};

    private final ImageButton[] slots = new ImageButton[SLOT_IDS.length];
    private final Map<ButtonType, ButtonLocation> locations = new EnumMap<>(ButtonType.class);
    private final Map<ButtonType, Integer> images = new EnumMap<>(ButtonType.class);
    private final Map<ButtonType, Integer> visibilities = new EnumMap<>(ButtonType.class);
    private final Map<ButtonType, OnClickListener> listeners = new EnumMap<>(ButtonType.class);

    public NavigationSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 44 dp in px; at density 3.0 each slot is 132 px square.
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new ImageButton(context);
            slots[i].setId(SLOT_IDS[i]);
            slots[i].setBackgroundColor(Color.TRANSPARENT);
            // Every slot starts hidden until a mode places a button in it.
            slots[i].setVisibility(GONE);
        }
        // LEFT, a spacer, then RIGHT10 ... RIGHT1 so that RIGHT1 sits at the right edge.
        addView(slots[0], new LayoutParams(size, size));
        // Zero width with weight 1, so it takes all the space left and pushes the right-hand slots
        // to the right edge.
        addView(new View(context), new LayoutParams(0, size, 1));
        for (int i = slots.length - 1; i > 0; i--) {
            addView(slots[i], new LayoutParams(size, size));
        }
    }

    /** Takes every button out of its slot; images and listeners are kept. */
    public void reset() {
        // Clearing the tags matters, because hideUseLessButton treats an untagged slot as empty.
        locations.clear();
        for (ImageButton slot : slots) {
            slot.setVisibility(GONE);
            slot.setOnClickListener(null);
            slot.setTag(null);
        }
    }

    public void initImageButton(ButtonType type, ButtonLocation location) {
        ImageButton slot = slots[location.ordinal()];
        // Evicts whichever type held this slot, so getButton for that type then returns null; the
        // put below replaces this type's own previous location.
        locations.values().remove(location);
        locations.put(type, location);
        slot.setTag(type);
        slot.setContentDescription(type.name());
        Integer image = images.get(type);
        if (image != null) {
            slot.setImageResource(image);
        }
        // A type with no stored listener leaves the slot with no click listener.
        slot.setOnClickListener(listeners.get(type));
        Integer visibility = visibilities.get(type);
        // With no stored visibility the placed button shows; FLASH set to GONE earlier, for
        // example, stays hidden once placed.
        slot.setVisibility(visibility == null ? VISIBLE : visibility);
    }

    public void setButtonImage(ButtonType type, int drawableId) {
        // Stored first so the image survives reset and a later placement.
        images.put(type, drawableId);
        ImageButton slot = getButton(type);
        if (slot != null) {
            slot.setImageResource(drawableId);
        }
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        visibilities.put(type, visibility);
        ImageButton slot = getButton(type);
        if (slot != null) {
            slot.setVisibility(visibility);
        }
    }

    public void setButtonListener(ButtonType type, OnClickListener listener) {
        listeners.put(type, listener);
        ImageButton slot = getButton(type);
        if (slot != null) {
            slot.setOnClickListener(listener);
        }
    }

    /** Hides the slots that hold no button. */
    public void hideUseLessButton() {
        for (ImageButton slot : slots) {
            // The tag is set by initImageButton and cleared only by reset.
            if (slot.getTag() == null) {
                slot.setVisibility(GONE);
            }
        }
    }

    /** The button of a type, or null while it is in no slot. */
    public ImageButton getButton(ButtonType type) {
        ButtonLocation location = locations.get(type);
        // Maps back through the location's ordinal to the slot array.
        return location == null ? null : slots[location.ordinal()];
    }
}
