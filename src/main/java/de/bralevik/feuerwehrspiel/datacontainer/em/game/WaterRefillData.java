package de.bralevik.feuerwehrspiel.datacontainer.em.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/**
 * This class describes the data structure of the water refill data.
 */
public class WaterRefillData
{
    private String text;
    private RefillArray refillArray;

    /**
     * Uses the given JsonValue object to fill this objects members.
     *
     * @param data
     */
    public WaterRefillData(JsonValue data)
    {
        if (data.has("text")) text = data.getString("text");
        // RefillArray is a non-static inner class, so it can only be created through a
        // WaterRefillData instance, as here. The field stays null when the key is absent.
        if (data.has("refillArray")) refillArray = new RefillArray(data.get("refillArray"));
    }

    /**
     * Returns text property
     *
     * @return
     */
    public String getText()
    {
        return text;
    }

    /**
     * Sets text property
     *
     * @param text
     */
    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * Returns refillArray property
     *
     * @return
     */
    public RefillArray getRefillArray()
    {
        return refillArray;
    }

    /**
     * Sets refillArray property
     *
     * @param refillArray
     */
    public void setRefillArray(RefillArray refillArray)
    {
        this.refillArray = refillArray;
    }

    /**
     * This class describes the data structure of the refill array in WaterRefillData.
     */
    public class RefillArray
    {
        /**
         * The list starts empty and is never null after construction. This is unlike refillArray
         * in the outer class.
         */
        private Array<waterData> waterData = new Array<>();

        /**
         * Uses the given JsonValue object to fill this objects members.
         *
         * @param data
         */
        public RefillArray(JsonValue data)
        {
            // Each child of data becomes one waterData in JSON order. An empty array yields an
            // empty list.
            for (JsonValue value_data : data)
            {
                // The field and the inner class are both named waterData. Java resolves new
                // waterData to the class.
                waterData.add(new waterData(value_data));
            }
        }

        /**
         * Returns waterData property
         *
         * @return
         */
        public Array<RefillArray.waterData> getWaterData()
        {
            return waterData;
        }

        /**
         * Sets waterData property
         *
         * @param waterData
         */
        public void setWaterData(Array<RefillArray.waterData> waterData)
        {
            // Stores the given list itself, not a copy, so later changes to it show through
            // getWaterData().
            this.waterData = waterData;
        }

        /**
         * This class describes the data structure of a water data object in WaterRefillData.RefillArray.
         */
        public class waterData
        {
            /**
             * cost and value are Integer, so they stay null when their keys are absent. Unboxing
             * them to int then throws.
             */
            private Integer cost;
            /**
             * amount is read as a string, unlike cost and value.
             */
            private String amount;
            private Integer value;

            /**
             * Uses the given JsonValue object to fill this objects members.
             *
             * @param data
             */
            public waterData(JsonValue data)
            {
                if (data.has("cost")) cost = data.getInt("cost");
                if (data.has("amount")) amount = data.getString("amount");
                if (data.has("value")) value = data.getInt("value");
            }

            /**
             * Returns cost property
             *
             * @return
             */
            public Integer getCost()
            {
                return cost;
            }

            /**
             * Sets cost property
             *
             * @param cost
             */
            public void setCost(Integer cost)
            {
                this.cost = cost;
            }

            /**
             * Returns value property
             *
             * @return
             */
            public Integer getValue()
            {
                return value;
            }

            /**
             * Sets value property
             *
             * @param value
             */
            public void setValue(Integer value)
            {
                this.value = value;
            }

            /**
             * Returns amount property
             *
             * @return
             */
            public String getAmount()
            {
                return amount;
            }

            /**
             * Sets amount property
             *
             * @param amount
             */
            public void setAmount(String amount)
            {
                this.amount = amount;
            }
        }
    }
}
