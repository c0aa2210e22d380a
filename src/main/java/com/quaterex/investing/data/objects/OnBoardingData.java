package com.quaterex.investing.data.objects;

import java.util.List;

/***
 * Class used for handling the onboarding feature, will hold two lists: the "mandatory" list and the update list,
 * which is kept separated from the default list
 * */
public class OnBoardingData {

    /**
     * The list that is always shown.
     */
    public List<OnBoardingItem> mandatoryList;
    /**
     * Items tied to an update, kept apart from mandatoryList.
     */
    public List<OnBoardingItem> updateList;
}
