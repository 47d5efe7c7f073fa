/*
 * Tests the e-card bag presenters, list adapters and the birth-certificate binding page against a
 * fake backend whose certs catalog and boundCards the tests seed and then inspect. Each test
 * certifies a user, adds catalog entries through card(), and drives presenters whose callbacks the
 * Views recorder logs in order. A test waits on the length of that log before it reads a captured
 * response. Adapters are mounted in a laid-out RecyclerView by shown and read back through row.
 * The binding page is reached through ARouter under the shadow named in @Config, and runner picks
 * up the activity it starts.
 */
package com.garneren.business.ecardbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.bike.R;
import com.garneren.business.ecardbag.activity.EcardBingdingBirthProveActivity;
import com.garneren.business.ecardbag.adapter.EcardDetailAdapter;
import com.garneren.business.ecardbag.adapter.NotBindCardAdapter;
import com.garneren.business.ecardbag.adapter.EcardDragAdapter;
import com.garneren.business.ecardbag.adapter.EcardTouchCallback;
import com.garneren.business.ecardbag.adapter.EcardWriteAdapter;
import com.garneren.business.ecardbag.contract.BindCallback;
import com.garneren.business.ecardbag.contract.EcardDetailView;
import com.garneren.business.ecardbag.contract.EcardListView;
import com.garneren.business.ecardbag.contract.EcardRelationView;
import com.garneren.business.ecardbag.contract.EcardSortView;
import com.garneren.business.ecardbag.contract.EcardUnbindView;
import com.garneren.business.ecardbag.presenter.BindPresenter;
import com.garneren.business.ecardbag.presenter.EcardDetailPresenter;
import com.garneren.business.ecardbag.presenter.EcardListPresenter;
import com.garneren.business.ecardbag.presenter.EcardRelationPresenter;
import com.garneren.business.ecardbag.presenter.EcardSortPresenter;
import com.garneren.business.ecardbag.presenter.EcardUnbindPresenter;
import com.garneren.business.user.PersonalTest;
import com.garneren.lib.ecardbag.EcardManager;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.smt.host.ShadowARouter;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shadows ARouter and instruments its launcher package, so the build(...).navigation() call in
 * birthPage yields an activity that runner.next can return.
 */
@Config(shadows = ShadowARouter.class, instrumentedPackages = "com.alibaba.android.arouter.launcher")
public class EcardTest extends PersonalTest {
    /**
     * ID is the certified user's own number. MOTHER is the plain form the backend must store after
     * the first test types the same digits with spaces.
     */
    private static final String ID = "110101199003071233";
    private static final String FATHER = "110101198802024527";
    private static final String MOTHER = "11010119890303111X";

    /**
     * Returns the map that was added to the catalog, so tests can put flags such as parents,
     * related or inputParam on it after the call.
     */
    private Map<String, Object> card(String identifier, String name) {
        Map<String, Object> card = new HashMap<>();
        card.put("identifier", identifier);
        card.put("name", name);
        card.put("deptName", "市卫健委");
        backend.certs.catalog.add(card);
        return card;
    }

    /**
     * Lists the identifiers the backend holds as bound for a mobile, in stored order, which the
     * sort test compares against the dragged order. A mobile with no entry gives an empty list
     * rather than null.
     */
    private List<String> bound(String mobile) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> c : backend.certs.boundCards.getOrDefault(mobile, new ArrayList<>())) {
            ids.add((String) c.get("identifier"));
        }
        return ids;
    }

    /**
     * Records what the e-card presenters report, one line each.
     */
    private static class Views implements BindCallback, EcardDetailView, EcardListView, EcardRelationView,
            EcardSortView, EcardUnbindView {
        /**
         * Every logging callback appends one tag, so this list is the order in which presenters
         * answered and its length is what await counts.
         */
        final List<String> got = new ArrayList<>();
        /**
         * Last payload of each kind, overwritten on each callback and read by the tests once await
         * returns.
         */
        NotBindListResq notBound;
        EcardDetailResq detail;
        List<EcardInfoResq.EcardInfoBean> list;
        RelationListResq relations;

        /**
         * The loading callbacks log nothing, so they never add to the counts await waits for.
         */
        public void showLoadings() { }
        public void dismissLoadings() { }
        /**
         * Keeps both code and message, e.g. "error:4002:请完善信息" when a required input is missing.
         */
        public void onError(String code, String msg) { got.add("error:" + code + ":" + msg); }
        public void showServiceError(String msg) { got.add("serviceError"); }
        public void addList(NotBindListResq response) { notBound = response; got.add("notBound"); }
        public void onListError(String code, String msg) { got.add("listError:" + code); }
        /**
         * This overload carries the list position and is the one BindPresenter.getDetail answers
         * through, logging e.g. "detail:社保卡@0". The one-argument form answers
         * EcardDetailPresenter.
         */
        public void getDetial(EcardDetailResq d, int position) { detail = d; got.add("detail:" + d.name + "@" + position); }
        public void bindALl(Object o) { got.add("bound"); }
        public void onDialogError(String code, String msg) { got.add("dialogError:" + msg); }
        public void getDetial(EcardDetailResq d) { detail = d; got.add("detail:" + d.name); }
        /**
         * A null list is logged as "list:none", which the uncertified-user test expects.
         */
        public void onEcardListSuccess(boolean refresh, List<EcardInfoResq.EcardInfoBean> l) {
            list = l;
            got.add("list:" + (l == null ? "none" : l.size()));
        }
        public void onEcardListError(boolean refresh, int code, String msg) { got.add("listError:" + code); }
        public void getEcardRelation(RelationListResq r) { relations = r; got.add("relations:" + r.relationList.size()); }
        public void onSort(Object o) { got.add("sorted"); }
        public void unBind(Object o) { got.add("unbound"); }

        /**
         * Counts add up across every presenter that shares one Views, so each call passes the
         * running total rather than 1.
         */
        void await(int size) {
            waitFor(() -> got.size() >= size);
        }
    }

    /**
     * Loads the unbound cards (callback 1), fetches the first one's detail (callback 2), then
     * routes to the birth page with that detail as a serializable extra and waits up to five
     * seconds for it. Callers seed only the birth card, so index 0 is that card.
     */
    private EcardBingdingBirthProveActivity birthPage(Views views) {
        BindPresenter presenter = new BindPresenter(views);
        presenter.loadCardList();
        views.await(1);
        NotBindListResq.NotBindCard birth = views.notBound.notBindList.get(0);
        presenter.getDetail(birth.identifier, 0, birth, null);
        views.await(2);
        ARouter.getInstance().build("/ecard/add/BirthProve")
                .withSerializable(EcardBingdingBirthProveActivity.ECARD_DETIAL, views.detail).navigation();
        Activity page = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(page), page instanceof EcardBingdingBirthProveActivity);
        return (EcardBingdingBirthProveActivity) page;
    }

    /**
     * Finds a dialog fragment by tag and a view inside its dialog. Where the dialog opens after a
     * network reply, callers first wait for the tag to appear.
     */
    private static View dialogButton(Activity page, String tag, int id) {
        DialogFragment dialog = (DialogFragment) ((EcardBingdingBirthProveActivity) page).getSupportFragmentManager()
                .findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void aBirthCertificateIsBoundWithBothParentsIds() {
        certifiedAs("13800000040", "张三", ID);
        Map<String, Object> birth = card("birth", "出生医学证明");
        birth.put("parents", true);
        EcardBingdingBirthProveActivity page = birthPage(new Views());
        // The card name is shown in full, while the holder's name is reduced to its first
        // character followed by an asterisk.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl).getVisibility());
        assertEquals("出生医学证明", ((TextView) page.findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals("张*", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        type(page.findViewById(R.id.dad_edt), FATHER);
        // Spaces are typed on purpose: the stored mqIdCard checked below equals MOTHER without
        // them.
        type(page.findViewById(R.id.mom_edt), "1101 0119 8903 0311 1X");
        tap(page.findViewById(R.id.tv_btn));
        TextView title = (TextView) dialogButton(page, "showAddDialog", com.garneren.lib.widget.R.id.widget_dialog_title);
        assertEquals("确定添加出生医学证明吗？", title.getText().toString());
        tap(dialogButton(page, "showAddDialog", com.garneren.lib.widget.R.id.widget_dialog_confirm));
        // Confirming sends the bind, and the page finishes only after a successful reply.
        waitFor(page::isFinishing);
        assertEquals("添加成功", toastText());
        assertEquals(List.of("birth"), bound("13800000040"));
        Map<String, Object> held = backend.certs.boundCards.get("13800000040").get(0);
        assertEquals(FATHER, held.get("fqIdCard"));
        assertEquals(MOTHER, held.get("mqIdCard"));
        // the card bag was fetched again
        waitFor(() -> EcardManager.getInstance().getCacheList() != null);
        assertEquals(1, EcardManager.getInstance().getCacheList().size());
    }

    @Test
    public void bothParentsAreAskedForAndARefusedBindIsOfferedAgain() {
        certifiedAs("13800000041", "张三", ID);
        card("birth", "出生医学证明").put("parents", true);
        EcardBingdingBirthProveActivity page = birthPage(new Views());
        type(page.findViewById(R.id.dad_edt), FATHER);
        tap(page.findViewById(R.id.tv_btn));
        // With only the father's number filled in, the page stops at a toast and never adds the
        // confirmation dialog.
        assertEquals("请输入母亲和父亲的身份证号！", toastText());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("showAddDialog"));

        // A four-digit mother's number passes the page's own check and reaches the backend. The
        // backend refuses it, the refusal appears in the dialog tagged "showDialohg", the page
        // stays open and nothing is bound.
        type(page.findViewById(R.id.mom_edt), "1101");
        tap(page.findViewById(R.id.tv_btn));
        tap(dialogButton(page, "showAddDialog", com.garneren.lib.widget.R.id.widget_dialog_confirm));
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("showDialohg") != null);
        TextView message = (TextView) dialogButton(page, "showDialohg", com.garneren.lib.widget.R.id.widget_dialog_title);
        assertEquals("父母身份证号有误", message.getText().toString());
        assertFalse(page.isFinishing());
        assertTrue(bound("13800000041").isEmpty());
    }

    @Test
    public void cardsNotBoundYetAreListedAndTheirInputsMustBeFilled() {
        certifiedAs("13800000042", "张三", ID);
        Map<String, Object> social = card("social", "社保卡");
        List<Map<String, String>> inputs = new ArrayList<>();
        // Two required inputs, cardNo and bank, that the write adapter must see filled before the
        // detail request is allowed.
        for (String[] p : new String[][]{{"cardNo", "卡号"}, {"bank", "开户行"}}) {
            Map<String, String> input = new HashMap<>();
            input.put("paramKey", p[0]);
            input.put("paramName", p[1]);
            inputs.add(input);
        }
        social.put("inputParam", inputs);
        card("drive", "驾驶证");
        Views views = new Views();
        BindPresenter presenter = new BindPresenter(views);
        presenter.loadCardList();
        views.await(1);

        List<String> clicked = new ArrayList<>();
        NotBindCardAdapter cards = new NotBindCardAdapter(app, (info, position) -> clicked.add(info.name + "@" + position));
        cards.setNewData(views.notBound.notBindList);
        RecyclerView list = shown(cards);
        // Both unbound cards get a row. Tapping row 1 passes the card's name and its adapter
        // position to the listener.
        assertEquals(2, list.getChildCount());
        assertEquals("驾驶证", ((TextView) row(list, 1).findViewById(R.id.tv_name)).getText().toString());
        tap(row(list, 1));
        assertEquals(List.of("驾驶证@1"), clicked);

        NotBindListResq.NotBindCard socialCard = views.notBound.notBindList.get(0);
        assertEquals("社保卡", socialCard.name);
        EcardWriteAdapter write = new EcardWriteAdapter(app);
        write.setNewData(socialCard.inputParamList);
        RecyclerView fields = shown(write);
        // The hint is "请输入" followed by the input's paramName.
        assertEquals("请输入卡号", ((TextView) row(fields, 0).findViewById(R.id.content_et)).getHint().toString());
        type(row(fields, 0).findViewById(R.id.content_et), "6222");
        // One of the two fields is filled, so the check fails and shows the toast. The following
        // request with the partial map comes back as error 4002.
        assertFalse(write.isAllFilled());
        assertEquals("请完善信息", toastText());
        presenter.getDetail(socialCard.identifier, 0, socialCard, write.getMap(), null);
        views.await(2);
        type(row(fields, 1).findViewById(R.id.content_et), "工商银行");
        assertTrue(write.isAllFilled());
        // With both fields filled, the same call succeeds and logs the detail at position 0.
        presenter.getDetail(socialCard.identifier, 0, socialCard, write.getMap(), null);
        views.await(3);
        assertEquals(List.of("notBound", "error:4002:请完善信息", "detail:社保卡@0"), views.got);
        // the bank typed and then deleted again: the form is no longer filled
        type(row(fields, 1).findViewById(R.id.content_et), "");
        assertFalse(write.isAllFilled());
    }

    @Test
    public void myCardsAreListedSortedByDragAndUnbound() {
        certifiedAs("13800000043", "张三", ID);
        // Marking all three cards related makes loadRelations return three, which bindCards then
        // binds in one call.
        for (String[] c : new String[][]{{"id", "身份证"}, {"drive", "驾驶证"}, {"social", "社保卡"}}) {
            card(c[0], c[1]).put("related", true);
        }
        Views views = new Views();
        EcardRelationPresenter relation = new EcardRelationPresenter(views);
        relation.loadRelations();
        views.await(1);
        relation.bindCards(views.relations.relationList);
        views.await(2);
        EcardListPresenter list = new EcardListPresenter(views);
        list.refresh(true);
        views.await(3);
        assertEquals(List.of("relations:3", "bound", "list:3"), views.got);

        EcardDragAdapter drag = new EcardDragAdapter(app, null);
        drag.setNewData(views.list);
        RecyclerView recycler = shown(drag);
        RecyclerView.ViewHolder first = recycler.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder third = recycler.findViewHolderForAdapterPosition(2);
        List<String> ended = new ArrayList<>();
        EcardTouchCallback touch = new EcardTouchCallback(drag, () -> ended.add("end"));
        // Moving position 0 onto position 2 puts id at the end and shifts the other two up.
        // clearView ends the drag and fires the end callback once.
        assertTrue(touch.onMove(recycler, first, third));
        touch.clearView(recycler, first);
        assertEquals(List.of("end"), ended);
        List<String> order = new ArrayList<>();
        for (EcardInfoResq.EcardInfoBean bean : drag.getData()) {
            order.add(bean.identifier);
        }
        assertEquals(List.of("drive", "social", "id"), order);
        // The sort sends the dragged order. The backend's bound order and the manager's cache both
        // take that order.
        new EcardSortPresenter(views).sort(drag.getData());
        views.await(4);
        assertEquals(order, bound("13800000043"));
        assertEquals(drag.getData(), EcardManager.getInstance().getCacheList());

        EcardInfoResq.EcardInfoBean top = drag.getData().get(0);
        // Unbinding the top card (drive) at position 0 removes it from both the backend and the
        // cache, leaving 2.
        new EcardUnbindPresenter(views).unBind(top.identifier, null, 0, top.configValue);
        views.await(5);
        assertEquals(List.of("social", "id"), bound("13800000043"));
        assertEquals(2, EcardManager.getInstance().getCacheList().size());
        assertEquals(List.of("relations:3", "bound", "list:3", "sorted", "unbound"), views.got);
    }

    /**
     * The adapter's list on a page, laid out.
     */
    private RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        Activity host = runner.launch(Activity.class, new android.content.Intent());
        RecyclerView recycler = new RecyclerView(host);
        recycler.setLayoutManager(new LinearLayoutManager(host));
        recycler.setAdapter(adapter);
        host.setContentView(recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler;
    }

    /**
     * Only positions that fit in the laid-out area have a holder, and with three or fewer short
     * rows all of them do.
     */
    private static View row(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void onlyACertifiedUserGetsCardsAndStaleSortsOrUnbindsAreRefused() {
        signedIn("13800000044");
        Views views = new Views();
        // A user who is signed in but not certified gets a null list straight away, with no await,
        // and no /ecard/ request is sent.
        new EcardListPresenter(views).refresh(false);
        assertEquals(List.of("list:none"), views.got);
        assertTrue(backend.requests.stream().noneMatch(r -> r.contains("/ecard/")));

        certifiedAs("13800000045", "李四", ID);
        card("id", "身份证").put("related", true);
        EcardRelationPresenter relation = new EcardRelationPresenter(views);
        relation.loadRelations();
        // The same Views is reused, so the counts carry on from "list:none" and start at 2.
        views.await(2);
        relation.bindCards(views.relations.relationList);
        views.await(3);
        new EcardListPresenter(views).refresh(true);
        views.await(4);
        List<EcardInfoResq.EcardInfoBean> mine = views.list;
        EcardInfoResq.EcardInfoBean idCard = mine.get(0);
        // a position past the cached list: the card goes at the backend, the page hears nothing
        new EcardUnbindPresenter(views).unBind(idCard.identifier, null, 5, idCard.configValue);
        waitFor(() -> bound("13800000045").isEmpty());
        // The list still names the card that was just removed from the backend, so the sort is
        // refused with 4005. Unbinding it again then gives 4004.
        new EcardSortPresenter(views).sort(mine);
        views.await(5);
        new EcardUnbindPresenter(views).unBind(idCard.identifier, null, 0, idCard.configValue);
        views.await(6);
        assertEquals(List.of("list:none", "relations:1", "bound", "list:1", "error:4005:排序的证照有误",
                "error:4004:证照未绑定"), views.got);
    }

    @Test
    public void aCardsDetailIsShownWithItsStatusRowFirst() {
        certifiedAs("13800000046", "张三", ID);
        card("drive", "驾驶证");
        Views views = new Views();
        new EcardDetailPresenter(views).loadDetail("drive", null, null);
        // another e-card page going away leaves this request alone
        new EcardSortPresenter(views).onDestroy();
        views.await(1);
        assertEquals("detail:驾驶证", views.got.get(0));
        EcardDetailAdapter adapter = new EcardDetailAdapter(app);
        adapter.setNewData(views.detail.metaDataList);
        RecyclerView rows = shown(adapter);
        // Row 0 is the status row: its value is shown in the normal status colour and its thick
        // separator is visible. Later rows, such as the name in row 1, hide it.
        TextView statusValue = row(rows, 0).findViewById(R.id.tv_value);
        assertEquals("正常", statusValue.getText().toString());
        assertEquals(app.getResources().getColor(R.color.pasc_ecard_detial_nomarl_color), statusValue.getCurrentTextColor());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.view_line_10).getVisibility());
        assertEquals("张三", ((TextView) row(rows, 1).findViewById(R.id.tv_value)).getText().toString());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.view_line_10).getVisibility());

        // An identifier missing from the catalog comes back as error 4003.
        new EcardDetailPresenter(views).loadDetail("passport", null, null);
        views.await(2);
        assertEquals("error:4003:证照不存在", views.got.get(1));
    }
}
