/*
 * Shows the details of one credit card product, chosen from a fixed set of four built in memory.
 * onCreate inflates the layout, binds the image and text views, and fills a map keyed by each
 * card's logo drawable id. It then looks up the card named by the intent's "logo" extra and copies
 * that card's fields into the views. The chosen card stays in selectedCard, so the apply handler
 * can pass its URL to WebActivity under the "url" extra, and the back handler just finishes the
 * activity.
 */
package com.ixtedor.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/***
 * 信用卡详细信息
 *
 */
public class DetailActivity extends Activity {

    /**
     * Holds the display strings for one card. logoRes is both the image shown and the card's
     * identity, since it is the key under which the card is stored in cards.
     */
    class CardProduct {
        int logoRes;
        String name;
        String tag;
        String description;
        String applyCount;
        String fee;
        String benefits;
        String limitRange;
        String period;
        String conditions;
        String identity;
        String review;
        String details;
        String url;

        /**
         * The arguments are all positional strings, and their order is not the field order: after
         * applyCount come limitRange, period, fee, benefits, then conditions, identity, review,
         * details and url. Swapping two of them would still compile but would put text in the
         * wrong view.
         */
        public CardProduct(int logoRes, String name, String tag, String description,
                           String applyCount, String limitRange, String period, String fee,
                           String benefits, String conditions, String identity, String review,
                           String details, String url) {
            this.logoRes = logoRes;
            this.name = name;
            this.tag = tag;
            this.description = description;
            this.applyCount = applyCount;
            this.fee = fee;
            this.benefits = benefits;
            this.limitRange = limitRange;
            this.period = period;
            this.conditions = conditions;
            this.identity = identity;
            this.review = review;
            this.details = details;
            this.url = url;
        }
    }

    /**
     * Bound once in onCreate, after setContentView. showCard writes into these views, so it must
     * only run after they are bound.
     */
    ImageView logoView;
    TextView nameView;
    TextView tagView;
    TextView descView;
    TextView countView;
    TextView limitView;
    TextView periodView;
    TextView feeView;
    TextView benefitsView;
    TextView conditionsView;
    TextView identityView;
    TextView reviewView;
    TextView detailsView;

    /**
     * Set in onCreate from the cards map, and later read by toSubmit to get the apply URL.
     */
    CardProduct selectedCard;

    /**
     * Keyed by drawable resource id. Because put replaces the value for an equal key, two cards
     * sharing a logo would leave only the one put last.
     */
    Map<Integer, CardProduct> cards = new HashMap<Integer, CardProduct>();

    /**
     * Builds the four cards and stores each one under its own logo id. It runs on every onCreate,
     * so each new instance of the activity rebuilds its own map.
     */
    private void loadCards() {
        CardProduct starCard = new CardProduct(R.drawable.logo_weixin,
                "颜卡星座系列金卡",
                "刷卡免年费",
                "最高50天免息期",
                "6509人申请成功",
                "10000-100000",
                "19-50天",
                "300元/年",
                "免首年，年刷卡5次免次年",
                "18-65周岁，信用良好",
                "二代身份证",
                "系统+人工审核", "1、刷卡免年费\n" +
                "\n" +
                "中信银行颜卡星座主题信用卡金卡年费为200元/年。卡片批核30天内刷卡或提现一次，金卡即可免首年年费；一年内刷卡或提现累计5次，金卡即可豁免次年年费，以此类推。\n" +
                "\n" +
                "2、盗刷保障险\n" +
                "\n" +
                "在中信银行颜卡星座主题信用卡挂失或临时止付前48小时内，因信用卡遗失、被盗、被抢所发生的被盗用损失，保额最高可达5000元。\n" +
                "\n" +
                "3、航班延误险\n" +
                "\n" +
                "通过指定订票渠道使用中信银行颜卡星座主题信用卡为本人及合格同行人订购机票，并使用颜卡全额支付机票款，可额外获得航班延误保险，每次航班延误4小时最高可获赔1000元机票款。",
                "https://cs.creditcard.ecitic.com/citiccard/cardshopcloud/standardcard-h5/index.html?pid=CS0749&sid=ECCQDS047&bd_vid=11159758456115557039");
        // The logo id stored here is the value a caller passes as the "logo" extra to open this
        // card.
        cards.put(starCard.logoRes, starCard);

        CardProduct platinumCard = new CardProduct(R.drawable.logo_jiexin,
                "白金标准信用卡",
                "高颜值",
                "高额航班延误险",
                "7637人申请成功",
                "10000-200000",
                "20-50天",
                "480元/年",
                "6万积分兑换次年年费",
                "18周岁以上，信用良好",
                "二代身份证",
                "系统+人工审核", "白金“36+1”高尔夫畅打\n" +
                "中信\"36+1\"高尔夫服务全新升级，在全国30余个城市为您精心挑选近百家优质球会和练习场，辐射城市更多，球场更优！更有全新升级赛事\"中信银行中国业余高尔夫球巡回赛\"和国内数百家球会的订场优惠,让您尽享挥杆乐趣的同时，还可与国内顶级球员同场竞技！白金精英卡客户也可一同畅享打球乐趣哦！\n" +
                "\n" +
                "白金航空礼遇\n" +
                "·1500万航空意外伤害保险 \n" +
                "只要以中信信用卡支付飞机票款，或者支付80%及以上的旅游团费，就可免费获得高额意外保险。您本人的保险金额高达人民币1500万元！与您同行的配偶及子女也可享受最高达人民币750万及10万高额保险，全家齐享保障。\n" +
                "\n" +
                "·高额航班延误险 \n" +
                "中信白金卡客户通过指定渠道预订机票，可获赠国内首创航班延误保险。航班延误2小时，即可获赔1000元。贴心关怀，一路照顾。"
                , "https://cs.creditcard.ecitic.com/citiccard/cardshopcloud/standardcard-h5/index.html?pid=CS0602&sid=ECCQDS047&bd_vid=7470280001850852102");
        cards.put(platinumCard.logoRes, platinumCard);

        CardProduct customCard = new CardProduct(R.drawable.logo_xinfu,
                "颜卡定制款“牛气冲天”",
                "888元新户礼",
                "每月享最高1000元返现金",
                "1537人申请成功",
                "5000-150000",
                "20-50天",
                "200元/年",
                "刷1次免首年，刷5次免次年",
                "18-65周岁",
                "二代身份证",
                "系统+人工审核", "·888元新户礼\n" +
                "·免费领50元商超消费券\n" +
                "·京东PLUS、腾讯视频等会员免费领\n" +
                "·每月享最高1000元返现金\n" +
                "·航班延误4小时赔1000元"
                , "https://cs.creditcard.ecitic.com/citiccard/cardshopcloud/standardcard-h5/index.html?pid=CS0827&sid=ECCQDS047&bd_vid=7470280001850852102");
        cards.put(customCard.logoRes, customCard);


        CardProduct icCard = new CardProduct(R.drawable.logo_xiaoyudian,
                "标准IC信用卡",
                "银联版-金卡",
                "安全稳定、一拍即付",
                "7698人申请成功",
                "2000-300000",
                "20-50天",
                "200元/年",
                "年刷卡5次免次年",
                "18周岁以上，信用良好",
                "二代身份证",
                "系统+人工审核", "   标准IC信用卡是集芯片和磁条于一体的双界面信用卡，支持芯片插卡、磁条刷卡和非接触拍卡三种使用方式。\n" +
                "  中信银行标准IC信用卡的账户分为人民币主账户和人民币电子现金账户。电子现金账户初始余额为人民币0元，最高余额不得超过1000元人民币（含），单笔脱机消费金额不得超过200元人民币（含）。电子现金账户内余额不能透支和挂失，不能取现和转账，不计付利息。电子现金具有小额支付应用，可实现脱机消费、圈存、圈提等交易。\n" +
                "\n" +
                "消费\n" +
                "持卡人使用中信IC信用卡电子现金进行脱机消费时，不校验密码、不核对持卡人签名，凡使用电子现金进行的交易均视为持卡人本人所为，电子现金账户余额随脱机消费实时扣减。若消费金额大于电子现金账户的余额，且消费终端支持联机交易，则该笔交易将自动发起联机交易，从主账户中全额扣除，持卡人应输入交易密码（如有），并在相关交易凭证上签名。脱机消费记账以交易商户实际发起请款为操作依据。\n" +
                "\n" +
                "圈存\n" +
                "圈存交易是指持卡人将中信IC信用卡主账户中的可用额度或其他任一借记卡中的资金或直接将现金划入电子现金账户中的交易。目前可通过以下渠道使用主账户中的可用额度完成圈存：\n" +
                "·中信银行营业网点柜面、ATM和POS机；\n" +
                "·支持跨行圈存的他行ATM、POS机、自助终端、网银以及中国银联终端（如迷你付）等渠道。\n" +
                "\n" +
                "圈提\n" +
                "圈提交易是指持卡人将中信IC信用卡电子现金账户中的部分或全部余额划回到其主账户中的交易，可通过我行营业网点柜面、ATM和POS机等渠道联机操作。到期换卡、挂失换卡、销户、损坏换卡等情况，如持卡人不主动操作圈提电子现金，旧卡电子现金账户的余额是不会自动圈提回主账户的，即旧卡电子现金可继续消费。"
                , "https://cs.creditcard.ecitic.com/citiccard/cardshopcloud/standardcard-h5/index.html?pid=CS0002&sid=ECCQDS047&bd_vid=7470280001850852102");
        cards.put(icCard.logoRes, icCard);

    }

    /**
     * Copies every display field of card into its bound view, so card must be non-null. The url
     * field is not shown on screen; only toSubmit uses it.
     */
    private void showCard(CardProduct card) {
        logoView.setImageDrawable(getResources().getDrawable(card.logoRes));
        nameView.setText(card.name);
        tagView.setText(card.tag);
        descView.setText(card.description);
        countView.setText(card.applyCount);
        limitView.setText(card.limitRange);
        periodView.setText(card.period);
        feeView.setText(card.fee);
        benefitsView.setText(card.benefits);
        conditionsView.setText(card.conditions);
        identityView.setText(card.identity);
        reviewView.setText(card.review);
        detailsView.setText(card.details);
    }

    /**
     * Takes a View argument in the form of a click callback and ignores it. It simply finishes
     * this activity.
     */
    public void clickBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, because those lookups
        // search the current content view.
        setContentView(R.layout.jqb_activity_detail);

        logoView = findViewById(R.id.logo);
        nameView = findViewById(R.id.name);
        tagView = findViewById(R.id.tag);
        descView = findViewById(R.id.desc);
        countView = findViewById(R.id.sqrs);
        limitView = findViewById(R.id.ed);
        periodView = findViewById(R.id.qx);
        feeView = findViewById(R.id.lx);
        benefitsView = findViewById(R.id.sh);
        conditionsView = findViewById(R.id.sqtj);
        identityView = findViewById(R.id.sxzl);
        reviewView = findViewById(R.id.spsm);
        detailsView = findViewById(R.id.ptjs);

        // The map must be filled before the lookup below, or every logo would miss.
        loadCards();

        Intent intent = getIntent();
        // When the extra is absent, this falls back to the first card's logo id. For example, an
        // intent without "logo" yields R.drawable.logo_weixin, so the star card is shown. A value
        // that is present but is not one of the four logo ids finds no entry in cards.
        int logo = intent.getIntExtra("logo", R.drawable.logo_weixin);
        selectedCard = cards.get(logo);
        showCard(selectedCard);
    }

    /**
     * Starts WebActivity with the selected card's apply URL in the "url" extra. It relies on
     * onCreate having already set selectedCard.
     */
    public void toSubmit(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", selectedCard.url);
        startActivity(intent);
    }
}
