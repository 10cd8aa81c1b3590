// Stand-in for the maker's base library (huibase), which is not served: the scale user's profile.
package com.youjindi.huibase.BaseModel;

import java.io.Serializable;

public class MlmmUserModel implements Serializable {
    public int id;
    public int sex;
    public int age;
    public int height;
    public int a;
    public int b;

    public MlmmUserModel(int id, int sex, int age, int height, int a, int b) {
        this.id = id;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.a = a;
        this.b = b;
    }
}
