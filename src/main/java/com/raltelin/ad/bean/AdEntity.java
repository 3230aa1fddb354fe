package com.raltelin.ad.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One platform of an ad position in the config. A negative new_ value means no new-user override,
 * so those default to -1 when the config leaves them out.
 */
public class AdEntity {
    private int status;
    private int gailv;
    private int dev;
    private String name;
    /**
     * Starts empty, but a config that sends adId as null leaves it null. AdVideo checks for both.
     */
    private List<String> adId = new ArrayList<>();
    /**
     * Reads as -1, meaning no new-user override, unless the config supplies a value.
     */
    private int new_gailv = -1;
    private int new_id_show_num_gailv = -1;
    private int id_show_num_gailv;
    /**
     * This has no initialiser, so it is null unless the config sets it. Check it before iterating.
     */
    private List<AdIdShowNumEntity> adIdShowNumEntityList;

    public int getStatus() {
        return status;
    }

    public int getGailv() {
        return gailv;
    }

    public void setGailv(int gailv) {
        this.gailv = gailv;
    }

    public int getDev() {
        return dev;
    }

    public String getName() {
        return name;
    }

    public List<String> getAdId() {
        return adId;
    }

    public int getNew_gailv() {
        return new_gailv;
    }

    public int getNew_id_show_num_gailv() {
        return new_id_show_num_gailv;
    }

    public void setId_show_num_gailv(int id_show_num_gailv) {
        this.id_show_num_gailv = id_show_num_gailv;
    }

    public List<AdIdShowNumEntity> getAdIdShowNumEntityList() {
        return adIdShowNumEntityList;
    }

    /**
     * Daily show limit of one ad id.
     */
    public static class AdIdShowNumEntity {
        public String adId;
        public int num;
    }
}
