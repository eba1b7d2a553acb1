package com.lormevio.qq.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.lormevio.wuxing173.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * layout-ids.txt lists every layout the code names and, per layout, each id the code looks up in it
 * with the view type its cast needs ("layout id type"; a layout alone where nothing is looked up).
 * It was made from the compiled classes: the R.layout values a class names, and the class that each
 * findViewById(R.id.x) result in it is cast to (plus the ids that ShortcutDialog and
 * BalanceChartFragment keep in int arrays).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutIdsTest {

    @Test
    public void everyLayoutInflatesWithTheIdsTheCodeLooksUp() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Map<String, ViewGroup[]> inflated = new HashMap<>();
        List<String> faults = new ArrayList<>();
        BufferedReader lines = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/layout-ids.txt"), "UTF-8"));
        for (String line; (line = lines.readLine()) != null; ) {
            String[] f = line.split(" ");
            ViewGroup[] roots = inflated.get(f[0]);
            if (roots == null) {
                int layout = context.getResources().getIdentifier(f[0], "layout", context.getPackageName());
                try {
                    // the plain layout, and a copy with its ViewStubs inflated (ids the code finds after inflate())
                    roots = new ViewGroup[]{inflate(context, layout), inflateStubs(inflate(context, layout))};
                } catch (RuntimeException e) {
                    faults.add(f[0] + ": " + e);
                    roots = new ViewGroup[0];
                }
                inflated.put(f[0], roots);
            }
            if (f.length == 1 || roots.length == 0) {
                continue;
            }
            int id = context.getResources().getIdentifier(f[1], "id", context.getPackageName());
            View view = roots[0].findViewById(id) != null ? roots[0].findViewById(id) : roots[1].findViewById(id);
            if (view == null || !Class.forName(f[2]).isInstance(view)) {
                faults.add(line + ": " + (view == null ? "missing" : view.getClass().getName()));
            }
        }
        assertEquals("", String.join("\n", faults));
    }

    private static ViewGroup inflate(Context context, int layout) {
        FrameLayout parent = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layout, parent, true);
        return parent;
    }

    private static ViewGroup inflateStubs(View view) {
        if (view instanceof ViewStub) {
            inflateStubs(((ViewStub) view).inflate());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                inflateStubs(group.getChildAt(i));
            }
        }
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }
}
