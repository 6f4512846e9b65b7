/*
 * Holds one news entry; getDateText returns the submission date text exactly as received,
 * unformatted.
 */
package com.prinetix;

public class NewsItem {
    public int id;
    public int mode;
    public String title;
    public String description;
    public String fullName;
    public String fileName;
    public String imageUrl;
    public String url;
    public String subDate;

    public String getDateText() {
        return subDate;
    }
}
