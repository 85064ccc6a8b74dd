/*
 * Turns a data-bound view into its binding class in two steps. getLayoutId maps the root's tag to
 * a layout id, and getDataBinder maps that id and the view to a binding. Only the note course tab
 * list's header and bottom layouts are known here.
 */
package android.databinding;

import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListBottomBinding;
import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListHeaderBinding;

/**
 * The app's table of data-bound layouts, read by DataBindingUtil: which binding class binds a
 * layout, by its id or by the tag its root carries ("layout/&lt;name&gt;_0").
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.include_ele_note_course_tab_list_header) {
            return IncludeEleNoteCourseTabListHeaderBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.include_ele_note_course_tab_list_bottom) {
            return IncludeEleNoteCourseTabListBottomBinding.bind(view, bindingComponent);
        }
        // Any other layout id, including the 0 that getLayoutId returns for an unknown tag, ends
        // here as null.
        return null;
    }

    /**
     * Every id gives null, so no layout here binds a root made of several views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Calling equals on the literal means a null tag is safe and gives 0. For example,
     * "layout/include_ele_note_course_tab_list_bottom_0" gives the bottom layout.
     */
    int getLayoutId(String tag) {
        if ("layout/include_ele_note_course_tab_list_header_0".equals(tag)) {
            return R.layout.include_ele_note_course_tab_list_header;
        }
        if ("layout/include_ele_note_course_tab_list_bottom_0".equals(tag)) {
            return R.layout.include_ele_note_course_tab_list_bottom;
        }
        return 0;
    }

    /**
     * Null for every id, so no binding variable has a known name.
     */
    String convertBrIdToString(int id) {
        return null;
    }
}
