package com.velvania.shopper.model.data;

/** A delivery time slot of a day; status false when it is full. */
public class LocationBasedOperationModel {
    private Integer id;
    private String timeStart;
    private String timeEnd;
    private Boolean status;
    private Boolean isSelected;

    public Integer getId() {
        return id;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public Boolean getStatus() {
        return status;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
}
