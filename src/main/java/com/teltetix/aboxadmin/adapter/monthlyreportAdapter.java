package com.teltetix.aboxadmin.adapter;

/**
 * Monthly report rows. Only its click contract is in use: MonthlyReport implements ItemClick.
 */
public class monthlyreportAdapter {

    public interface ItemClick {
        void ItemClick(String edit, String deleteId);
    }
}
