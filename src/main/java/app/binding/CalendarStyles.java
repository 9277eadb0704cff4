/*
 * Holds seven Object slots and one paint slot, filled in one of three ways depending on the
 * constructor. The first reads calendar theme attributes from a Context. The second takes a
 * session setup with a list of resources. The third takes eight views that were already found.
 * Each constructor assigns every final field exactly once, so a caller must know which constructor
 * built an instance before casting a field. The theme path passes resource ids to a_2.a, turns one
 * color entry into a Paint, and recycles the attribute array. The session path copies the
 * resources into a list and also indexes each one under a new random UUID in a map.
 */
package app.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.a_2;

import attrs.Styleables;
import combine.PairProvider;
import filemanager.files.fileexplorer.R;
import session.SessionMode;
import session.SessionResource;
import styles.AttrResolver;
import styles.ColorLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CalendarStyles {
    public final Object dayStyle;
    public final Object rangeStyle;
    public final Object selectedDayStyle;
    public final Object selectedYearStyle;
    public final Object todayStyle;
    public final Object yearStyle;
    public final Object yearStyleToday;

    /**
     * Holds a Paint after the theme constructor, the SessionMode after the session constructor,
     * and the AppCompatButton after the view constructor.
     */
    public final Object rangePaint;

    public CalendarStyles( Context context) {
        // AttrResolver first resolves materialCalendarStyle, using the MaterialCalendar class
        // name. Its data value is then the style whose attributes are read against
        // Styleables.calendarAttrs. The array must be recycled once reading is done.
        TypedArray styledAttributes = context.obtainStyledAttributes(AttrResolver.resolve(context,R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()).data,Styleables.calendarAttrs);

        // Each index is a position in Styleables.calendarAttrs. An absent attribute gives the
        // default 0, and that 0 goes to a_2.a unchanged.
        this.dayStyle = a_2.a(context, styledAttributes.getResourceId(4, 0));

        this.rangeStyle = a_2.a(context, styledAttributes.getResourceId(2, 0));

        this.selectedDayStyle = a_2.a(context, styledAttributes.getResourceId(3, 0));

        this.todayStyle = a_2.a(context, styledAttributes.getResourceId(5, 0));

        // Index 7 is read as a color list, and only its default color is used, for rangePaint
        // below.
        ColorStateList colorPaintList = ColorLookup.getColorStateList(context, styledAttributes, 7);

        this.yearStyle = a_2.a(context, styledAttributes.getResourceId(9, 0));

        this.selectedYearStyle = a_2.a(context, styledAttributes.getResourceId(8, 0));

        this.yearStyleToday = a_2.a(context, styledAttributes.getResourceId(10, 0));

        // The Paint is created here and colored from the list read at index 7. The field is typed
        // Object, so a cast is needed to call setColor.
        this.rangePaint = new Paint();
        ((Paint)this.rangePaint).setColor(colorPaintList.getDefaultColor());
        // Every read of styledAttributes has to come before this recycle. A read moved below it
        // would use a released array.
        styledAttributes.recycle();
    }
    /**
     * In this constructor, rangeStyle and yearStyleToday stay null, todayStyle becomes an
     * ArrayList and yearStyle becomes a HashMap. Both collections start empty.
     */
    public CalendarStyles(PairProvider dayStyle, WebView selectedDayStyle, String selectedYearStyle, List resources, SessionMode rangePaint) {
        this.dayStyle = dayStyle;
        this.rangeStyle = null;
        this.selectedDayStyle = selectedDayStyle;
        this.selectedYearStyle = selectedYearStyle;
        this.todayStyle = new ArrayList<>();
        this.yearStyle = new HashMap<>();
        this.rangePaint = rangePaint;
        this.yearStyleToday = null;

        // A null resources list leaves both collections empty instead of failing.
        if (resources != null)
        {
            ((ArrayList<SessionResource>)this.todayStyle).addAll(resources);

            // Each entry gets its own key, so a resource that appears twice is stored twice. For
            // example, a list of two entries gives a list of size 2 and a map with two distinct
            // UUID keys.
            for (SessionResource resource : (List<SessionResource>) resources) {
                String id;
                // Keys come from UUID.randomUUID, not from the resource, so they differ on every
                // construction.
                UUID uuid = UUID.randomUUID();
                id = uuid.toString();
                ((Map<String, SessionResource>)this.yearStyle).put(id, resource);
            }
        }
    }

    /**
     * The view constructor stores each argument as given. The button passed as rangePaint ends up
     * in the rangePaint slot.
     */
    public CalendarStyles(CardView dayStyle, TextView selectedDayStyle, TextView todayStyle,
                          TextView yearStyle, AppCompatButton rangePaint, TextView selectedYearStyle,
                          TextView yearStyleToday, TextView rangeStyle) {
        this.dayStyle = dayStyle;
        this.rangeStyle = rangeStyle;
        this.selectedDayStyle = selectedDayStyle;
        this.selectedYearStyle = selectedYearStyle;
        this.todayStyle = todayStyle;
        this.yearStyle = yearStyle;
        this.rangePaint = rangePaint;
        this.yearStyleToday = yearStyleToday;
    }
}
