package com.tencent.qcloud.tim.uikit.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A settings row from its XML attributes, and its switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineControllerViewTest {
    private static LineControllerView row(Activity activity, boolean isSwitch) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.name, "意见反馈")
                .addAttribute(R.attr.subject, "v1.4.1")
                .addAttribute(R.attr.canNav, "true")
                .addAttribute(R.attr.isBottom, "true")
                .addAttribute(R.attr.isSwitch, String.valueOf(isSwitch))
                .build();
        return new LineControllerView(activity, attrs);
    }

    @Test
    public void aNavigationRowShowsItsNameValueAndArrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineControllerView row = row(activity, false);
        assertEquals("意见反馈", ((TextView) row.findViewById(R.id.line_controller_name)).getText().toString());
        assertEquals("v1.4.1", row.getContent());
        assertEquals(View.VISIBLE, row.findViewById(R.id.line_controller_arrow).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.line_controller_bottom_line).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.line_controller_top_line).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.line_controller_switch).getVisibility());

        row.setContent("无");
        assertEquals("无", row.getContent());
    }

    @Test
    public void theListenerHearsTheUserNotTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineControllerView row = row(activity, true);
        View toggle = row.findViewById(R.id.line_controller_switch);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.line_controller_content).getVisibility());

        List<Boolean> heard = new ArrayList<>();
        row.setCheckListener((button, checked) -> heard.add(checked));
        row.setChecked(true);
        assertTrue(row.isChecked());
        assertTrue(heard.isEmpty());

        toggle.performClick();
        assertFalse(row.isChecked());
        assertEquals(1, heard.size());
        assertFalse(heard.get(0));

        row.setChecked(true);
        assertEquals(1, heard.size());
    }
}
