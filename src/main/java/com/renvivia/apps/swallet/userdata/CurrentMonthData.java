package com.renvivia.apps.swallet.userdata;

/**
 * One income or expense entry as stored under Users/userId/year/monthName/pushKey. The empty
 * constructor lets the database fill an instance from a snapshot.
 */
public class CurrentMonthData {

    private String id, amount, date, time, description, type;

    // Not stored with new entries; the last-month screen sets it after reading an entry.
    private String week;

    public CurrentMonthData() {
    }

    public CurrentMonthData(String id, String amount, String date, String time, String description, String type) {
        this.id = id;
        this.amount = amount;
        this.date = date;
        this.time = time;
        this.description = description;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
