/*
 * Holds one weight reading with its stability flag and a temperature, serializable so it can be
 * passed between components.
 */
package app.body.data;

import java.io.Serializable;

/**
 * 体重数据
 */
public class WeightData implements Serializable{
    /**
     * The only constructor always overwrites this initializer, so Double.MAX_VALUE is never seen
     * on an instance built through this class.
     */
    public double temperature = Double.MAX_VALUE;
    public boolean stable;
    public double weight;

    public WeightData(boolean stable, double weight, double temperature) {
        this.stable = stable;
        this.weight = weight;
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return "WeightData{" +
                "isStable=" + stable +
                ", weight=" + weight +
                ", temp=" + temperature +
                '}';
    }
}
