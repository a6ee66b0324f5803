/*
 * Tests the search screen reached from a section: it refuses an empty keyword, pages through the
 * matches, clears the results when the text is emptied, and handles a keyword with no matches.
 * Requests to the list endpoint are counted before and after each action to show when the screen
 * called the server.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.views.activitys.HomeDetailActivity;
import com.bradatro.eforp.views.activitys.SearchActivity;
import com.dranolio.blessing.message.R;

import org.junit.Test;

public class SearchTest extends AppTestBase {

    @Test
    public void searchFromASectionFindsTheMatchesOverPagesAndRefusesAnEmptyKeyword() throws Exception {
        HomeDetailActivity section = launch(HomeDetailActivity.class, new Intent().putExtra("Flag", -1));
        section.findViewById(R.id.layout_search).performClick();
        // The search screen is launched with the exact intent the section started, so whatever
        // extras the section passes are kept.
        SearchActivity search = launch(SearchActivity.class, shadowOf(section).getNextStartedActivity());
        ListView list = ((PullDownView) search.findViewById(R.id.message_listview)).getListView();
        EditText keyword = (EditText) search.findViewById(R.id.mClearEditText);
        int requests = count("knowledge/requestKnowledge");

        // An empty keyword must show a toast, and even after settling it must not send a request.
        search.findViewById(R.id.layout_search).performClick();
        assertEquals("关键字不能为空", lastToast());
        AppStart.settle(search);
        assertEquals(requests, count("knowledge/requestKnowledge"));

        keyword.requestFocus();
        // The keyword field is given focus both on the view and in the shadow's current focus
        // before the IME search action is sent.
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("春节");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rowsUntil(list, 15);
        // Scrolling above the footer loads a second page of 9 rows, giving 24. Every row must
        // contain the keyword, and since 24 is short of two full pages of 15, the footer is
        // removed.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        AppStart.settle(search);
        rowsUntil(list, 24);
        for (String row : rowTexts(list)) {
            assertTrue(row, row.contains("春节"));
        }
        assertEquals(0, list.getFooterViewsCount());

        // Clearing the text must empty the list without a search click.
        keyword.setText("");
        rowsUntil(list, 0);

        keyword.setText("圣诞");
        // A keyword with no matches still sends a request, but it must leave zero rows and no
        // footer.
        search.findViewById(R.id.layout_search).performClick();
        waitFor("knowledge/requestKnowledge");
        rowsUntil(list, 0);
        assertEquals(0, list.getFooterViewsCount());
    }
}
