/*
 * Holds two OnBoardingItem lists, one mandatory and one for updates.
 */
package com.quaterex.investing.view.components.objects;

import java.util.List;

public class OnBoardingData {
    public List<OnBoardingItem> mandatoryList;
    public List<OnBoardingItem> updateList;
}
