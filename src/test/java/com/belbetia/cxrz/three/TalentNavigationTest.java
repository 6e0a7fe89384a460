/*
 * Robolectric tests that walk from the main activity's third tab into the talent navigation
 * screen, through its five pager pages, and into the list, score-sheet, text and result screens
 * those pages start, checking titles, list contents, toasts and computed scores. talent() gives
 * each test a fresh screen, and tab(), entry(), rows(), sheet(), tap(), fill() and confirm() are
 * chained so each step acts on the activity the previous one returned. The server is started once
 * per class, and most lookups first wait with TestSupport.waitUntil until an adapter or view
 * holder exists rather than assuming content is there when the screen is built.
 */
package com.belbetia.cxrz.three;

import static com.belbetia.cxrz.three.GrowthNavigationTest.open;
import static com.belbetia.cxrz.three.GrowthNavigationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.belbetia.cxrz.R;
import com.belbetia.cxrz.TestSupport;
import com.belbetia.cxrz.activity.base.MainActivity;
import com.belbetia.cxrz.activity.mine.TextWebViewActivity;
import com.belbetia.cxrz.activity.talentnavigation.AnswerQuestionActivity;
import com.belbetia.cxrz.activity.talentnavigation.ExaminationResultActivity;
import com.belbetia.cxrz.activity.talentnavigation.ExpertSelectionActivity;
import com.belbetia.cxrz.activity.talentnavigation.FirstLineRankActivity;
import com.belbetia.cxrz.activity.talentnavigation.MiddleActivity;
import com.belbetia.cxrz.activity.talentnavigation.ProfessionalAssessmentActivity;
import com.belbetia.cxrz.activity.talentnavigation.ReportResultActivity;
import com.belbetia.cxrz.activity.talentnavigation.SkillAppraisalListActivity;
import com.belbetia.cxrz.activity.talentnavigation.TechnicianActivity;
import com.belbetia.cxrz.base.Constants;
import com.belbetia.cxrz.three.activity.TalentNavigationActivity;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment1;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment2;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment3;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment4;
import com.belbetia.cxrz.three.fragment.TalentNavigationFragment5;
import com.belbetia.cxrz.util.Util;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalentNavigationTest {
    /**
     * Fragment class for each pager page, indexed by page number 0 to 4; tab() uses it to pick the
     * page's fragment out of everything the fragment manager holds.
     */
    private static final Class<?>[] TABS = {TalentNavigationFragment1.class, TalentNavigationFragment2.class,
            TalentNavigationFragment3.class, TalentNavigationFragment4.class, TalentNavigationFragment5.class};

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so every screen opened below has a server to
        // load from.
        TestSupport.startServer();
    }

    /**
     * Shared starting point of every test: the returned activity is the one started by tapping
     * tv_3 on the main activity's third tab.
     */
    static TalentNavigationActivity talent() {
        MainActivity a = GrowthNavigationTest.thirdTab("10001");
        a.findViewById(R.id.tv_3).performClick();
        return open(a, TalentNavigationActivity.class);
    }

    static View tab(TalentNavigationActivity t, int page) {
        ((ViewPager) t.findViewById(R.id.viewPager)).setCurrentItem(page);
        // The pager can hold fragments of several pages at once, so the page's fragment is matched
        // by class rather than by its position in the manager's list.
        for (Fragment f : t.getSupportFragmentManager().getFragments()) if (TABS[page].isInstance(f)) return f.getView();
        // Fails with the page number when no fragment of that page's class is attached, instead of
        // returning null to the caller.
        throw new AssertionError(page);
    }

    /** Taps the entry button of a tab and opens the screen it starts. */
    static <T extends Activity> T entry(TalentNavigationActivity t, int page, Class<T> cls) {
        // Each page has its own tv_entry, so the button is looked up inside that page's view and
        // not in the activity.
        tab(t, page).findViewById(R.id.tv_entry).performClick();
        return open(t, cls);
    }

    static SuperRecyclerView rows(Activity a) {
        SuperRecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waiting for the adapter lets callers read item counts at once without seeing an empty
        // list.
        TestSupport.waitUntil(() -> rv.getAdapter() != null);
        return rv;
    }

    static void tapRow(SuperRecyclerView rv, int position) {
        // A row has a view holder only after layout places it, so this waits for that; the holder
        // is fetched again below because the lambda's result is not kept.
        TestSupport.waitUntil(() -> rv.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
        rv.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of view id in every row of a list, as the adapter binds it. */
    @SuppressWarnings("unchecked")
    static List<String> texts(RecyclerView rv, int id) {
        // The unchecked cast lets onBindViewHolder accept the holder created below.
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // A holder is created and bound for each position instead of reading laid-out
            // children, so rows never laid out or scrolled away are read too; the result keeps
            // adapter order, e.g. [技师, 高级技师, ...] for the skill list.
            RecyclerView.ViewHolder h = ad.onCreateViewHolder(rv, ad.getItemViewType(i));
            ad.onBindViewHolder(h, i);
            l.add(((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return l;
    }

    static ExpandableListView sheet(Activity a) {
        ExpandableListView elv = a.findViewById(R.id.elv);
        // Same wait as rows(): the score sheet is usable only once its expandable adapter is set.
        TestSupport.waitUntil(() -> elv.getExpandableListAdapter() != null);
        return elv;
    }

    /** Taps option c of question g. */
    static void tap(ExpandableListView elv, int g, int c) {
        // Converts (question, option) into the flat position performItemClick expects, where group
        // rows and child rows share one numbering.
        int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        // The clicked view is built from the adapter rather than found on screen, so the option
        // need not be laid out; c is passed as the row id.
        elv.performItemClick(elv.getExpandableListAdapter().getChildView(g, c, false, null, elv), flat, c);
    }

    /** Types a number into the field of option c of question g. */
    static void fill(ExpandableListView elv, int g, int c, String number) {
        ExpandableListAdapter ad = elv.getExpandableListAdapter();
        // A freshly built child view carries that option's et_score field with the listeners the
        // adapter attached.
        EditText et = ad.getChildView(g, c, false, null, elv).findViewById(R.id.et_score);
        // The focus listener is called by hand before setText because nothing in the test gives
        // the field real focus; this keeps a user's tap-then-type order.
        et.getOnFocusChangeListener().onFocusChange(et, true);
        et.setText(number);
    }

    static ExaminationResultActivity confirm(Activity sheet) {
        // tv_confirm submits the sheet, and the result screen it starts is where totals and weak
        // items are checked.
        sheet.findViewById(R.id.tv_confirm).performClick();
        return open(sheet, ExaminationResultActivity.class);
    }

    @Test
    public void fiveCareerPathsWithContentAndGuideVideos() {
        TalentNavigationActivity t = talent();
        TabLayout tabs = t.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        String[] heads = {"岗位成长通道", "一线职级成长通道", "专业技术职称通道", "技能等级通道", "专家人才通道"};
        // Pages 0, 1 and 3 must show the play button and pages 2 and 4 must hide it.
        boolean[] video = {true, true, false, true, false};
        for (int i = 0; i < 5; i++) {
            TextView content = tab(t, i).findViewById(R.id.tv_content);
            // Page text fills in after loading, so the heading is compared only once the text is
            // non-empty.
            TestSupport.waitUntil(() -> content.getText().length() > 0);
            assertTrue(content.getText().toString().startsWith(heads[i]));
            View play = t.findViewById(R.id.iv_right);
            assertEquals(video[i] ? View.VISIBLE : View.GONE, play.getVisibility());
            if (video[i]) {
                // Clears dialogs recorded for earlier pages so watchVideo sees the one opened by
                // this click.
                ShadowDialog.reset();
                play.performClick();
                GrowthNavigationTest.watchVideo("http://media.example/video/s1_guide.mp4");
            }
        }
        // After the five pages have been visited, the value Util reads under Constants.FLAG4 must
        // be 1.
        assertEquals(1, Util.getInt(t, Constants.FLAG4));
    }

    @Test
    public void technicianSelfScoreShowsTotalAndWeakItems() {
        TalentNavigationActivity t = talent();
        SkillAppraisalListActivity list = entry(t, 3, SkillAppraisalListActivity.class);
        SuperRecyclerView rv = rows(list);
        // Five skill appraisal rows; row 0 opens the technician sheet and row 1 the senior
        // technician sheet.
        assertEquals(5, rv.getAdapter().getItemCount());
        tapRow(rv, 0);
        TechnicianActivity sheet = open(list, TechnicianActivity.class);
        assertEquals(sheet.getString(R.string.technician), text(sheet, R.id.mTitle));
        ExpandableListView elv = sheet(sheet);
        assertEquals(4, elv.getExpandableListAdapter().getGroupCount());
        tap(elv, 0, 1);
        tap(elv, 1, 0);
        tap(elv, 1, 2);
        fill(elv, 2, 0, "2");
        // Typing 5 into question 2's second field exceeds the cap, and the toast reports the limit
        // 12.0; the total below is checked after this.
        fill(elv, 2, 1, "5");
        assertEquals("超出最高限制分数:12.0", ShadowToast.getTextOfLatestToast());

        ExaminationResultActivity result = confirm(sheet);
        assertEquals("技师", text(result, R.id.mTitle));
        assertEquals("您的得分为46.0分，在以下方面还可以继续加强哦！", text(result, R.id.tv_score));
        RecyclerView weak = result.findViewById(R.id.recyclerView);
        // Only groups left short of their maximum are listed, in adapter order; the first shows
        // 12.0 of 20.0.
        assertEquals("[技能等级, 工作业绩, 传技带徒]", texts(weak, R.id.tv_name).toString());
        assertEquals("12.0/20.0", texts(weak, R.id.tv_score).get(0));

        // The list activity is still alive, so its rows can be tapped again after the result
        // screen opened.
        tapRow(rv, 1);
        TechnicianActivity senior = open(list, TechnicianActivity.class);
        assertEquals(senior.getString(R.string.senior_technician), text(senior, R.id.mTitle));
        assertEquals(3, sheet(senior).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void skillIdentificationItemsReadAsText() {
        SkillAppraisalListActivity list = entry(talent(), 3, SkillAppraisalListActivity.class);
        SuperRecyclerView rv = rows(list);
        assertEquals("[技师, 高级技师, 用电检查员技能鉴定, 送电线路工技能鉴定, 变电站值班员技能鉴定]",
                texts(rv.getRecyclerView(), R.id.tv_title).toString());
        // Row 3 is a text item, not a score sheet: it opens TextWebViewActivity with type 2, and
        // the body is checked once loaded.
        tapRow(rv, 3);
        TextWebViewActivity text = open(list, TextWebViewActivity.class);
        assertEquals(2, text.getIntent().getIntExtra("type", 0));
        assertEquals("送电线路工技能鉴定", text(text, R.id.mTitle));
        // The body arrives after the screen opens, so the test waits until the loaded text
        // contains the expected phrase.
        TestSupport.waitUntil(() -> text(text, R.id.tv_name).contains("登杆作业"));
    }

    @Test
    public void titleSelfScoreAndAssistantEngineerItems() {
        ProfessionalAssessmentActivity list = entry(talent(), 2, ProfessionalAssessmentActivity.class);
        SuperRecyclerView rv = rows(list);
        assertEquals("[中级职称, 高级职称, 助理工程师申报材料, 助理工程师评审条件]",
                texts(rv.getRecyclerView(), R.id.tv_title).toString());
        tapRow(rv, 0);
        MiddleActivity sheet = open(list, MiddleActivity.class);
        assertEquals(sheet.getString(R.string.intermediate_title), text(sheet, R.id.mTitle));
        ExpandableListView elv = sheet(sheet);
        // One option in question 0, two in question 1 and one in question 2 yield 40.0, with two
        // groups still flagged as weak.
        tap(elv, 0, 0);
        tap(elv, 1, 0);
        tap(elv, 1, 1);
        tap(elv, 2, 1);
        ExaminationResultActivity result = confirm(sheet);
        assertEquals("中级职称", text(result, R.id.mTitle));
        assertEquals("您的得分为40.0分，在以下方面还可以继续加强哦！", text(result, R.id.tv_score));
        assertEquals("[专业工作经历, 论文著作]", texts(result.findViewById(R.id.recyclerView), R.id.tv_name).toString());

        tapRow(rv, 1);
        MiddleActivity subHigh = open(list, MiddleActivity.class);
        assertEquals(subHigh.getString(R.string.sub_high_title), text(subHigh, R.id.mTitle));
        // Row 1 reuses MiddleActivity with a different title and a three-question sheet.
        assertEquals(3, sheet(subHigh).getExpandableListAdapter().getGroupCount());

        tapRow(rv, 3);
        TextWebViewActivity text = open(list, TextWebViewActivity.class);
        // The same text screen is opened here with type 4, while the skill list used type 2.
        assertEquals(4, text.getIntent().getIntExtra("type", 0));
        assertEquals(text.getString(R.string.assistant_engineer), text(text, R.id.mTitle));
        TestSupport.waitUntil(() -> text(text, R.id.tv_name).contains("从事本专业技术工作满1年"));
    }

    @Test
    public void expertSelectionNeedsLevelAndTypeThenScoresByWeight() {
        ExpertSelectionActivity pick = entry(talent(), 4, ExpertSelectionActivity.class);
        // Confirming with nothing chosen must show please_choose_all.
        pick.findViewById(R.id.tv_confirm).performClick();
        assertEquals(pick.getString(R.string.please_choose_all), ShadowToast.getTextOfLatestToast());
        GridView levels = pick.findViewById(R.id.grid_view);
        // Picking grid item 1 alone still leaves the type unchosen, so confirm must refuse again.
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 1);
        // Clears the recorded toast so the next assertion cannot pass on the earlier one.
        ShadowToast.reset();
        pick.findViewById(R.id.tv_confirm).performClick();
        assertEquals(pick.getString(R.string.please_choose_all), ShadowToast.getTextOfLatestToast());
        // Choosing the skill type completes the pair, and confirm then opens the sheet with type_h
        // 2.
        pick.findViewById(R.id.tv_skill_type).performClick();
        pick.findViewById(R.id.tv_confirm).performClick();
        AnswerQuestionActivity sheet = open(pick, AnswerQuestionActivity.class);
        assertEquals(2, sheet.getIntent().getIntExtra("type_h", 0));

        ExpandableListView elv = sheet(sheet);
        // Eight questions; only questions 0, 1, 2, 3 and 5 are answered below, and the total comes
        // out at 46.5 with only 人才培养 flagged.
        assertEquals(8, elv.getExpandableListAdapter().getGroupCount());
        tap(elv, 0, 0);
        tap(elv, 1, 1);
        fill(elv, 2, 0, "3");
        tap(elv, 3, 0);
        fill(elv, 5, 0, "2");
        fill(elv, 5, 1, "1");
        ExaminationResultActivity result = confirm(sheet);
        assertEquals(result.getString(R.string.expert_selection), text(result, R.id.mTitle));
        assertEquals("您的得分为46.5分，在以下方面还可以继续加强哦！", text(result, R.id.tv_score));
        assertEquals("[人才培养]", texts(result.findViewById(R.id.recyclerView), R.id.tv_name).toString());
    }

    @Test
    public void frontLineRankAndReportResultPages() {
        TalentNavigationActivity t = talent();
        // Page 1's entry opens the first-line rank screen, which lists two ranks.
        FirstLineRankActivity rank = entry(t, 1, FirstLineRankActivity.class);
        assertEquals(rank.getString(R.string.first_line_rank1), text(rank, R.id.mTitle));
        assertEquals("[技师, 高级技师]", texts(rows(rank).getRecyclerView(), R.id.tv_title).toString());

        // The same talent screen serves a second entry, since entry() switches the pager page
        // before tapping.
        ReportResultActivity report = entry(t, 0, ReportResultActivity.class);
        // Page 0's entry shows a score of 17.5 with seven items, the first being 履职绩效.
        assertEquals("您的得分为17.5分", text(report, R.id.tv_score));
        List<String> items = texts(report.findViewById(R.id.recyclerView), R.id.tv_name);
        assertEquals(7, items.size());
        assertEquals("履职绩效", items.get(0));
    }
}
