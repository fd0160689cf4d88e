/*
 * Builds a fixed, in-memory card catalog once, when the class is first loaded. The static
 * initializer creates each CardInfo and passes it to addCard. addCard appends the card to the
 * ordered list and indexes it by title in the map, so both collections hold the same objects. The
 * first entry is a banner that holds image resource ids. Four display cards with text fields
 * follow it.
 */
package com.ixtedor.zq.model;

import com.ixtedor.creditcard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardCatalog {

    public static class CardInfo {
        public int iconRes;
        public String title;
        public String tagline;
        public String detail;
        public String limit;
        public String repaymentGrace;
        public String approvalCount;
        public List<Integer> imageIds;

        public CardInfo(int iconRes, String title, String tagline, String detail,
                        String limit, String repaymentGrace, String approvalCount) {
            this.iconRes = iconRes;
            this.title = title;
            this.tagline = tagline;
            this.detail = detail;
            this.limit = limit;
            this.repaymentGrace = repaymentGrace;
            this.approvalCount = approvalCount;
        }

        /**
         * Banner form: iconRes stays 0 and every text field stays null, so callers must check
         * imageIds before reading the other fields.
         */
        public CardInfo(String title, List<Integer> imageIds) {
            this.title = title;
            this.imageIds = imageIds;
        }
    }

    /**
     * Insertion order is display order, so the banner sits at index 0 and the four cards follow in
     * the order they are added.
     */
    public static final List<CardInfo> cards = new ArrayList<>();
    /**
     * Keyed by title, so a repeated title replaces the earlier map entry while the list keeps
     * both.
     */
    public static final Map<String, CardInfo> cardsByName = new HashMap<>();

    static {
        List<Integer> bannerImages = new ArrayList<>();
        bannerImages.add(R.drawable.b1);

        addCard(new CardInfo(
                "banner",
                bannerImages
        ));



        addCard(new CardInfo(
                R.drawable.logo_weixin,
                "颜卡星座系列金卡",
                "刷卡免年费",
                "最高50天免息期",
                "10000-100000",
                "免息还款期：19-50天",
                "申请成功：6519人"
        ));

        addCard(new CardInfo(
                R.drawable.logo_jiexin,
                "白金标准信用卡",
                "高颜值",
                "高额航班延误险",
                "10000-200000",
                "免息还款期：20-50天",
                "申请成功：6051人"
        ));

        addCard(new CardInfo(
                R.drawable.logo_xinfu,
                "颜卡定制款“牛气冲天”",
                "888元新户礼",
                "每月享最高1000元返现金",
                "5000-150000",
                "免息还款期：20-50天",
                "申请成功：1329人"
        ));

        addCard(new CardInfo(
                R.drawable.logo_xiaoyudian,
                "标准IC信用卡",
                "银联版-金卡",
                "安全稳定、一拍即付",
                "2000-300000",
                "免息还款期：20-50天",
                "申请成功：2181人"
        ));
    }

    /**
     * Every entry must go through here so the list and the map stay in step.
     */
    private static void addCard(CardInfo card) {
        cards.add(card);
        cardsByName.put(card.title, card);
    }
}
