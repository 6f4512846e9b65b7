/*
 * Holds one slider entry; getLocalizedName returns persianName for languageId 0, englishName for
 * 1, and an empty string for any other value.
 */
package com.prinetix;

public class SliderItem {
    public  String code;
    public  int sortIndex;
    public  int progress;
    public  String dateText;
    public  String persianName = "";
    public  String englishName = "";
    public  String imageName;

    public  String getLocalizedName (){
        String name = "";
        if (ServerConfig.languageId == 0)
            name = persianName;
        else if (ServerConfig.languageId == 1)
            name = englishName;
        return name;
    }
}
