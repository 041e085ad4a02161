package com.norvobex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of the exploration (home apps) reply: the apps, their H5 files and the banner items.
 */
public class ExplorationDeatilBean {
    /**
     * Each list is null when the reply leaves it out. None is initialised here.
     */
    public ArrayList<ExplorationAppsBean> apps;
    public ArrayList<H5File> h5File;
    public List<ExplorationAppsBean> news;
}
