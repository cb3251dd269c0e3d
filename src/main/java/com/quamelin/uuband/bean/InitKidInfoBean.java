/*
 * Holds one profile keyed by a band MAC id: an avatar path, a nickname, and height, weight, age
 * and gender, all as strings. SportDBHelper.addUserInfo writes these fields to table_userinfo, one
 * column per field, and getUserInfo builds this bean back from a row matched on the MAC id.
 */
package com.quamelin.uuband.bean;

public class InitKidInfoBean {

    /**
     * Key that SportDBHelper uses to find and update the matching profile row.
     */
    private String uubandMacId;
    private String avatarPath;
    private String nickName;
    /**
     * Height, weight, age and gender are kept as plain strings with no parsing or range check.
     * Whatever text is set is stored and returned unchanged.
     */
    private String Height;
    private String Weight;
    private String Age;
    private String Gender;

    public void setUubandMacId(String uubandMacId){
        this.uubandMacId = uubandMacId;
    }

    public String getUubandMacId(){
        return this.uubandMacId;
    }

    public void setAvatarPath(String avatarPath){
        this.avatarPath = avatarPath;
    }

    public String getAvatarPath(){
        return this.avatarPath;
    }

    public void setNickName(String nickName){
        this.nickName = nickName;
    }

    public String getNickName(){
        return this.nickName;
    }

    public void setHeight(String Height){
        this.Height = Height;
    }

    public String getHeight(){
        return this.Height;
    }

    public void setWeight(String Weight){
        this.Weight = Weight;
    }

    public String getWeight(){
        return this.Weight;
    }

    public void setAge(String Age){
        this.Age = Age;
    }

    public String getAge(){
        return this.Age;
    }

    public void setGender(String Gender){
        this.Gender = Gender;
    }

    public String getGender(){
        return this.Gender;
    }
}
