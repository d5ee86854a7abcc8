package de.bralevik.feuerwehrspiel.datacontainer.profiledialog;

/**
 * One badge of a player's profile as shown by BadgeView. img is the region name in the general
 * atlas; start and end are the raw date strings of the period the badge stands for.
 */
public class BadgeData {
    private String name, info, img, rankText, start, end;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRankText() {
        return rankText;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
