/*
 * A serializable holder for one body-fat scale measurement, with every field public and mutable.
 * It is filled either through the no-argument constructor plus direct field writes, or through the
 * all-argument constructor. toString labels each value with its Chinese name and short code, which
 * helps when reading logs.
 */
package app.body.data;

import java.io.Serializable;

/**
 * 体脂秤测量结果
 *
 */
public class BodyFatData implements Serializable {
    /**
     * 日期
     */
    public String date;

    /**
     * 时间
     */
    public String time;

    /**
     * 体重
     */
    public double weight;

    /**
     * bmi
     */
    public double bmi;

    /**
     * 体脂率 bfr
     */
    public double bodyFatRate;

    /**
     * 皮下脂肪率 sfr
     */
    public double subcutaneousFatRate;

    /**
     * 内脏脂肪指数 uvi
     */
    public int visceralFatIndex;

    /**
     * 肌肉率 rom
     */
    public double muscleRate;

    /**
     * 基础代谢率 bmr
     */
    public double basalMetabolism;

    /**
     * 骨骼质量 bm
     */
    public double boneMass;

    /**
     * 水含量 vwc
     */
    public double waterRate;

    /**
     * 身体年龄 bodyAge
     */
    public int bodyAge;

    /**
     * 蛋白率 pp
     */
    public double proteinRate;

    public int number;

    /**
     * 性别
     */
    public int sex;

    /**
     * 年龄
     */
    public int age;

    /**
     * 身高
     */
    public int height;

    /**
     * 阻抗值 adc
     */
    public int impedance;

    /**
     * Leaves every numeric field at 0 and date and time at null until they are assigned.
     */
    public BodyFatData() {
    }

    /**
     * Parameters follow the field declaration order. Many neighbours share a type (int
     * visceralFatIndex, bodyAge, number, sex, age, height, impedance; several doubles), so
     * swapping two arguments still compiles and silently stores values in the wrong fields.
     */
    public BodyFatData(String date, String time, double weight, double bmi,
                       double bodyFatRate, double subcutaneousFatRate, int visceralFatIndex,
                       double muscleRate, double basalMetabolism, double boneMass,
                       double waterRate, int bodyAge, double proteinRate, int number, int sex,
                       int age, int height, int impedance) {
        super();
        this.date = date;
        this.time = time;
        this.weight = weight;
        this.bmi = bmi;
        this.bodyFatRate = bodyFatRate;
        this.subcutaneousFatRate = subcutaneousFatRate;
        this.visceralFatIndex = visceralFatIndex;
        this.muscleRate = muscleRate;
        this.basalMetabolism = basalMetabolism;
        this.boneMass = boneMass;
        this.waterRate = waterRate;
        this.bodyAge = bodyAge;
        this.proteinRate = proteinRate;
        this.number = number;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.impedance = impedance;
    }

    @Override
    public String toString() {
        return "BodyFatData [date=" + date + ", time=" + time + ", weight=" + weight + ", bmi=" + bmi + ", 体脂率bfr=" + bodyFatRate + ", 皮下脂肪率sfr=" + subcutaneousFatRate + ", 内脏脂肪指数uvi=" + visceralFatIndex + ", 肌肉率 rom=" + muscleRate + ", 基础代谢率bmr=" + basalMetabolism + ", 骨骼质量bm=" + boneMass
                + ", 水含量vwc=" + waterRate + ", 身体年龄bodyAge=" + bodyAge + ", 蛋白率pp=" + proteinRate + ", number=" + number + ", 性别sex=" + sex + ", 年龄age=" + age + ", 身高height=" + height + ", 阻抗值adc=" + impedance + "]";
    }
}
