/*
 * Robolectric tests that the Tangram cells used by the tab pages bind JSON data to their views.
 * page builds an engine on a RecyclerView in a bare activity, registers each cell type, feeds it
 * the JSON, idles, and draws the list once. card wraps items in a one-column container. shown, one
 * and collect find views by class in the drawn tree, and text and imageRes read back what was
 * bound. Every test calls page first, which sets the list and engine fields that the other helpers
 * and engine calls depend on.
 */
package com.garneren.bussnesscommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.workspace.impl.TPersonalHeaderModel;
import com.garneren.bussnesscommon.cell.BottomTextCell;
import com.garneren.bussnesscommon.cell.BottomTextView;
import com.garneren.bussnesscommon.cell.NewServiceHeaderCell;
import com.garneren.bussnesscommon.cell.NewServiceHeaderView;
import com.garneren.bussnesscommon.view.tablayout.TabLayout;
import com.garneren.bussnesscommon.widget.AffairsTopHeaderCell;
import com.garneren.bussnesscommon.widget.AffairsTopHeaderView;
import com.garneren.bussnesscommon.widget.HeaderBgCell;
import com.garneren.bussnesscommon.widget.HeaderBgView;
import com.garneren.bussnesscommon.widget.IconTextWithBgView;
import com.garneren.bussnesscommon.widget.MCardHeaderCell;
import com.garneren.bussnesscommon.widget.MCardHeaderView;
import com.garneren.bussnesscommon.widget.MYRoundedImageView;
import com.garneren.bussnesscommon.widget.RightIconTextCell;
import com.garneren.bussnesscommon.widget.RightIconTextView;
import com.garneren.bussnesscommon.widget.RoundedImageCell;
import com.garneren.bussnesscommon.widget.TabItemCard;
import com.garneren.bussnesscommon.widget.TabLayoutCard;
import com.garneren.bussnesscommon.widget.TabLayoutContainer;
import com.garneren.bussnesscommon.widget.TwoTextWithLabelCard;
import com.garneren.bussnesscommon.widget.TwoTextWithLabelView;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.widget.tangram.DataSourceCell;
import com.garneren.lib.widget.tangram.IconTwoTextCell;
import com.garneren.lib.widget.tangram.IconTwoTextView;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.view.EcardCell;
import com.pingan.smt.view.ImgTextCell;
import com.pingan.smt.view.LifeTopNewsCell;
import com.pingan.smt.view.LifeTopNewsView;
import com.pingan.smt.view.MyEcardView;
import com.pingan.smt.view.MyImgTextView;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import widget.ImgleftTextRightCell;
import widget.ImgleftTextRightOvalBgView;
import widget.TPersonalHeaderCell;
import widget.TPersonalHeaderView;

/**
 * The cells of the tab pages, each registered under the type its page config names, bound from a
 * small card of JSON on an engine built as the pages build theirs.
 */
// a screen tall enough for every card of a test to be laid out
@Config(qualifiers = "h2000dp")
public class CellsTest extends AppTest {
    /**
     * Set by page and searched by shown; it is the root of every view lookup.
     */
    private RecyclerView list;
    /**
     * Kept so tests can rebind, look up or update cells after page has run.
     */
    private TangramEngine engine;

    /**
     * A page showing the cards: the engine built, its cells registered and bound to a list as
     * BaseConfigurableFragment does.
     */
    private void page(String cards) throws Exception {
        // A plain activity launched with an empty Intent, used only to host the list.
        AppCompatActivity activity = runner.launch(AppCompatActivity.class, new Intent());
        list = new RecyclerView(activity);
        activity.setContentView(list);
        // All registrations go onto this builder before build(), so the built engine knows every
        // type the cards name.
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(activity);
        CellRegistry registry = new CellRegistry(builder);
        // affairs and home
        registry.registerCell("component-AffairsTopHeader", AffairsTopHeaderCell.class, AffairsTopHeaderView.class);
        registry.registerCell("component-iconLeftTwoText", IconTwoTextCell.class, IconTwoTextView.class);
        registry.registerCell("component-tabLayoutContainer", TabLayoutCard.class, TabLayoutContainer.class);
        registry.registerCell("component-twoTextWithLabel", TwoTextWithLabelCard.class, TwoTextWithLabelView.class);
        registry.registerCell("component-rightIconText", RightIconTextCell.class, RightIconTextView.class);
        registry.registerCell("component-mcardHeader", MCardHeaderCell.class, MCardHeaderView.class);
        registry.registerCell("component-mYRoundedImage", RoundedImageCell.class, MYRoundedImageView.class);
        registry.registerCell("component-bgHeader", HeaderBgCell.class, HeaderBgView.class);
        registry.registerCell("component-iconText", TabItemCard.class, IconTextWithBgView.class);
        registry.registerCell("component-newServiceHeader", NewServiceHeaderCell.class, NewServiceHeaderView.class);
        registry.registerCell("component-bottomText", BottomTextCell.class, BottomTextView.class);
        // mine and life
        registry.register("component-tpersonalHeader", TPersonalHeaderCell.class, TPersonalHeaderView.class);
        registry.register("component-imgleftTextRight", ImgleftTextRightCell.class, ImgleftTextRightOvalBgView.class);
        registry.register("component-ecard", EcardCell.class, MyEcardView.class);
        registry.register("component-imgIconText", ImgTextCell.class, MyImgTextView.class);
        registry.registerCell("component-lifeTopNews", LifeTopNewsCell.class, LifeTopNewsView.class);
        engine = builder.build();
        // The list is bound before data is set, so the engine has a view to lay the cards out
        // into.
        engine.bindView(list);
        // Swapping single quotes for double lets the JSON sit in Java strings unescaped. As a
        // result, card text cannot contain an apostrophe, because it would turn into a JSON quote.
        engine.setData(new JSONArray(cards.replace('\'', '"')));
        AppRunner.idle(Duration.ofMillis(300));
        // drawn as the screen draws them
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static String card(String... items) {
        // For example, card("A", "B") gives {'type':'container-oneColumn','items':[A,B]}, and a
        // call with no items gives an empty items array.
        return "{'type':'container-oneColumn','items':[" + String.join(",", items) + "]}";
    }

    /**
     * Results come in the order collect visits the tree: a parent before its children, and
     * siblings by child index.
     */
    private <T extends View> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(list, type, found);
        return found;
    }

    private <T extends View> T one(Class<T> type) {
        List<T> found = shown(type);
        // Fails, with the class's simple name as the message, when the type is missing or shown
        // more than once. This catches duplicates as well as binding failures.
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    /**
     * A match that is also a ViewGroup is still searched, so views of the same type nested inside
     * one another are all found.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static String text(View parent, int id) {
        // Throws a ClassCastException if the id belongs to a view that is not a TextView, and a
        // NullPointerException if the id is not found under the parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int imageRes(ImageView view) {
        // Returns 0 when no drawable is set. Otherwise it returns the resource id Robolectric
        // recorded when the drawable was created, which lets the tests compare it against
        // R.drawable.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void affairsCardsShowTheirData() throws Exception {
        // The header's columnCount of 2 with three action items should give a two-column grid
        // holding three children. An empty bottomBgImgUrl and empty bgImageUrl or labelUrl values
        // exercise the blank-image cases.
        page("[" + card("{'type':'component-AffairsTopHeader','top_title':'政务服务','top_subTitle':'一网通办','topBgImgUrl':'g9_bg_header_top',"
                        + "'bottomBgImgUrl':'','bannerImgUrl':'ic_main_page_title_service','columnCount':2,'actionItems':["
                        + "{'type':'component-iconLeftTwoText','title':'周边办事','subTitle':'网点'},"
                        + "{'type':'component-iconLeftTwoText','title':'消息中心','subTitle':'通知'},"
                        + "{'type':'component-iconLeftTwoText','title':'服务记录','subTitle':'最近'}]}")
                + "," + card("{'type':'component-mcardHeader','title':'热门办事','moreText':'更多'}")
                + "," + card("{'type':'component-twoTextWithLabel','title':'社保服务','subTitle':'参保查询','bgImageUrl':'','labelUrl':''}",
                "{'type':'component-twoTextWithLabel','title':'公积金','subTitle':'提取','bgImageUrl':'','labelUrl':'ic_main_page_title_service'}")
                + "," + card("{'type':'component-rightIconText','title':'查看全部','titleColor':'#FF0092DB','titleFontSize':15,'iconUrl':'ic_main_page_title_service'}")
                + "]");

        AffairsTopHeaderView header = one(AffairsTopHeaderView.class);
        assertEquals("政务服务", text(header, R.id.tv_header_top_title));
        assertEquals("一网通办", text(header, R.id.tv_header_top_subtitle));
        // An image URL that is a drawable's name binds that drawable's resource.
        assertEquals(R.drawable.ic_main_page_title_service, imageRes((ImageView) header.findViewById(R.id.iv_header_banner)));
        GridLayout grid = ((com.garneren.lib.widget.tangram.GridLayoutView) header.findViewById(R.id.ll_container_bottom)).getGridLayout();
        assertEquals(2, grid.getColumnCount());
        assertEquals(3, grid.getChildCount());
        // The third grid child belongs to the third action item, so grid order follows the JSON
        // order.
        assertEquals("服务记录", ((IconTwoTextView) grid.getChildAt(2)).getTitleView().getText().toString());

        MCardHeaderView cardHeader = one(MCardHeaderView.class);
        assertEquals("热门办事", cardHeader.getTitleView().getText().toString());
        assertEquals("更多", cardHeader.getMoreView().getText().toString());
        // The card data has no recommend key, and the recommend view is hidden.
        assertEquals(View.GONE, cardHeader.getRecommendView().getVisibility());

        List<TwoTextWithLabelView> labels = shown(TwoTextWithLabelView.class);
        assertEquals("社保服务", text(labels.get(0), R.id.tv_two_text_label_title));
        assertEquals("参保查询", text(labels.get(0), R.id.tv_two_text_label_subTitle));
        // An empty labelUrl hides the label image, and a drawable name shows it with that
        // drawable.
        assertEquals(View.GONE, labels.get(0).findViewById(R.id.iv_two_text_label).getVisibility());
        ImageView label = labels.get(1).findViewById(R.id.iv_two_text_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(R.drawable.ic_main_page_title_service, imageRes(label));

        TextView more = one(RightIconTextView.class).findViewById(R.id.tv_cell_right_text);
        assertEquals("查看全部", more.getText().toString());
        assertEquals(Color.parseColor("#FF0092DB"), more.getCurrentTextColor());
        // titleFontSize is in sp. The text size in px divided by scaledDensity should give back
        // 15.
        assertEquals(15f, more.getTextSize() / more.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        // a rebind of the same data keeps the grid as it is
        engine.refresh();
        AppRunner.idle(Duration.ofMillis(200));
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void tabLayoutCardShowsTheCardOfTheSelectedTab() throws Exception {
        // The container's dataSource holds one card per title in titleArray, and only the selected
        // tab's card is shown.
        page("[" + card("{'type':'component-tabLayoutContainer','titleArray':['个人办事','企业办事'],'dataSource':["
                + card("{'type':'component-rightIconText','title':'个人事项'}") + ","
                + card("{'type':'component-rightIconText','title':'企业事项'}") + "]}") + "]");
        TabLayout tabs = one(TabLayout.class);
        assertEquals("个人事项", text(one(RightIconTextView.class), R.id.tv_cell_right_text));

        // Child 0 of the TabLayout is the strip holding one view per tab.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        strip.getChildAt(1).performClick();
        AppRunner.idle(Duration.ofMillis(300));
        // one() also proves that the first tab's card is gone, not just hidden behind the second.
        assertEquals("企业事项", text(one(RightIconTextView.class), R.id.tv_cell_right_text));
        // Queried again rather than reusing tabs, so the checks run on the TabLayout shown after
        // the switch.
        strip = (ViewGroup) one(TabLayout.class).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertTrue(strip.getChildAt(1).isSelected());

        strip.getChildAt(0).performClick();
        AppRunner.idle(Duration.ofMillis(300));
        assertEquals("个人事项", text(one(RightIconTextView.class), R.id.tv_cell_right_text));
    }

    @Test
    public void homeCellsShowTheirData() throws Exception {
        // The bgHeader card sets no title colour, and the mYRoundedImage card gives only an icon
        // name.
        page("[" + card("{'type':'component-bgHeader','title':'我的服务','iconUrl':'ic_main_page_title_service','rightBg':'g9_bg_header_top'}")
                + "," + card("{'type':'component-mYRoundedImage','iconUrl':'ic_main_page_title_service'}")
                + "," + card("{'type':'component-iconText','title':'社保','iconUrl':'ic_main_page_title_service','labelVisible':true,'labelType':'num','label':'3','textLayoutGravity':'left'}")
                + "," + card("{'type':'component-newServiceHeader'}", "{'type':'component-bottomText','title':'已经到底了'}")
                + "]");
        HeaderBgView header = one(HeaderBgView.class);
        assertEquals("我的服务", header.getTitle().getText().toString());
        // With no colour in the data, the title comes out as #333333.
        assertEquals(Color.parseColor("#333333"), header.getTitle().getCurrentTextColor());
        assertEquals(R.drawable.ic_main_page_title_service, imageRes(header.getIcon()));

        assertNotNull(one(MYRoundedImageView.class).imageView.getDrawable());

        IconTextWithBgView icon = one(IconTextWithBgView.class);
        assertEquals("社保", icon.getTitleView().getText().toString());
        // getGravity also holds vertical bits, so the mask keeps only the horizontal part that
        // textLayoutGravity 'left' sets.
        assertEquals(Gravity.LEFT, icon.getTitleView().getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(R.drawable.ic_main_page_title_service, imageRes(icon.getIconView()));
        TextView num = icon.findViewById(R.id.numView);
        // labelType 'num' shows the number view with the label's text and hides the iv image.
        assertEquals(View.VISIBLE, num.getVisibility());
        assertEquals("3", num.getText().toString());
        assertEquals(View.GONE, icon.findViewById(R.id.iv).getVisibility());

        // The newServiceHeader card has no keys, yet its title is set to a fixed string.
        assertEquals("上新服务", text(one(NewServiceHeaderView.class), R.id.cell_new_service_title));
        assertEquals("已经到底了", one(BottomTextView.class).getTextView().getText().toString());
    }

    @Test
    public void mineCellsShowTheirDataAndTheEcardAsksAGuestToSignIn() throws Exception {
        // page() signs no one in, so the ecard runs as a guest.
        page("[" + card("{'type':'component-tpersonalHeader','id':'personalHeader'}")
                + "," + card("{'type':'component-imgleftTextRight','title':'已实名','iconUrl':'common_mine_real_name'}")
                + "," + card("{'type':'component-ecard'}", "{'type':'component-imgIconText','title':'我的步数','icon':'ic_main_page_title_service'}")
                + "]");
        // the page sets the header's model, as TMinePageFragment's getPersonalHeader does
        BaseCell headerCell = engine.findCellById("personalHeader");
        TPersonalHeaderModel model = new TPersonalHeaderModel();
        model.setPersonName("张*");
        model.setLogintitle("欢迎");
        model.setAuthTitle("未实名");
        model.setAuthIconUrl(com.pingan.smt.R.drawable.common_mine_no_real_name);
        model.setImgRes(com.pingan.smt.R.drawable.user_default_head_icon);
        ((DataSourceCell) headerCell).setDataSource(model);
        engine.update(headerCell);
        AppRunner.idle(Duration.ofMillis(200));
        TPersonalHeaderView header = one(TPersonalHeaderView.class);
        assertEquals("张*", header.getpersonNameView().getText().toString());
        assertEquals("欢迎", header.getLogin().getText().toString());
        assertEquals("未实名", header.getAuthView().getEalName().getText().toString());

        // The card's view is the second found in tree order, because another view of this type
        // comes earlier in the tree.
        ImgleftTextRightOvalBgView auth = shown(ImgleftTextRightOvalBgView.class).get(1);
        assertEquals("已实名", auth.getEalName().getText().toString());
        assertEquals(R.drawable.common_mine_real_name, imageRes(auth.getIcon()));

        MyImgTextView steps = one(MyImgTextView.class);
        assertEquals("我的步数", steps.getTitle().getText().toString());

        MyEcardView ecard = one(MyEcardView.class);
        // The ecard's header title comes from the view, not from the card data, which has none.
        assertEquals("我的证照", text(ecard, com.garneren.lib.widget.R.id.widget_card_header_title));
        ecard.findViewById(com.pingan.smt.R.id.my_pasc_ecard_view).performClick();
        // Clicking the ecard with no one signed in should start NewLoginActivity within 3 s.
        assertTrue(runner.next(Duration.ofSeconds(3)) instanceof NewLoginActivity);
    }

    @Test
    public void topNewsShowsItsItemWithTheFirstPicture() throws Exception {
        // The first item names two pictures separated by a comma and has a full date-time. The
        // second has no source and an empty titlePicture.
        page("[" + card("{'type':'component-lifeTopNews','dataSource':[{'title':'城市新闻','source':'市政府','issueDate':'2024-03-05 10:20:00',"
                        + "'titlePicture':'ic_main_page_title_service,b.png','detailLink':'https://news.example/1'}]}",
                "{'type':'component-lifeTopNews','dataSource':[{'title':'无图新闻','issueDate':'2024-03-06 08:00:00','titlePicture':''}]}")
                + "]");
        List<LifeTopNewsView> news = shown(LifeTopNewsView.class);
        assertEquals("城市新闻", text(news.get(0), com.pingan.smt.R.id.newscenter_list_item_title));
        assertEquals("市政府", text(news.get(0), com.pingan.smt.R.id.newscenter_list_item_source));
        // Only the date part of issueDate is shown.
        assertEquals("2024-03-05", text(news.get(0), com.pingan.smt.R.id.newscenter_list_item_time));
        // The first picture name in titlePicture is shown in the image view.
        assertEquals(View.VISIBLE, news.get(0).findViewById(com.pingan.smt.R.id.newscenter_list_item_img1).getVisibility());
        assertEquals("", text(news.get(1), com.pingan.smt.R.id.newscenter_list_item_source));
        // A missing source binds empty text, and an empty titlePicture hides the image.
        assertEquals(View.GONE, news.get(1).findViewById(com.pingan.smt.R.id.newscenter_list_item_img1).getVisibility());
    }
}
