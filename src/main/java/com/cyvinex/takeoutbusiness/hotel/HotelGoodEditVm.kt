/*
 * Holds option state for the hotel goods editor: four LiveData counts and four plain Int status
 * flags, all starting at 1.
 */
package com.cyvinex.takeoutbusiness.hotel

import android.arch.lifecycle.MutableLiveData

import com.cyvinex.takeoutbusiness.base.BaseVm

class HotelGoodEditVm(): BaseVm(){

    //数量
    val windowNum = MutableLiveData<Int>()
    val smokeNum = MutableLiveData<Int>()
    val breakfastNum = MutableLiveData<Int>()
    val wifiNum = MutableLiveData<Int>()

    //状态
    var windowInt = 1;
    var smokeInt = 1;
    var breakfastInt = 1;
    var wifiInt = 1;

    /**
     * postValue delivers on the main thread later, so the counts can still read null right after
     * this call.
     */
    override fun initData() {
        windowNum.postValue(1)
        smokeNum.postValue(1)
        breakfastNum.postValue(1)
        wifiNum.postValue(1)
    }

}
