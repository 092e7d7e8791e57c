package br.com.bellalio.minhaoiempresas.model.entities;

import br.com.bellalio.minhaoiempresas.utils.DateUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.gson.AnnotationExclusionStrategy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

public class Period implements Serializable {

    /**
     * Serialized under the keys "mes" and "ano". The month is 1-based (1 to 12), unlike
     * Calendar.MONTH, and the getters subtract 1 before using it.
     */
    @SerializedName("mes")
    private int month;

    @SerializedName("ano")
    private int year;

    /**
     * These text caches carry the Exclude marker instead of SerializedName. Each stays null until
     * a constructor, setValue or its getter fills it.
     */
    @AnnotationExclusionStrategy.Exclude
    private String value;

    @AnnotationExclusionStrategy.Exclude
    private String onlineAccountValue;

    @AnnotationExclusionStrategy.Exclude
    private String debitQueryRequestValue;

    @SerializedName("todos")
    private boolean all;

    /**
     * Builds a marker period with only all set. Month and year stay 0, so callers must rely on the
     * all checks and not on the numbers.
     */
    public static Period periodWithAll(){
        Period period = new Period();
        period.setAll(true);
        return period;
    }

    public Period() {
    }

    /**
     * Calendar.MONTH is zero-based, so a Calendar in March (MONTH 2) is stored as month 3.
     * debitQueryRequestValue is not filled here; it is built the first time
     * getDebitQueryRequestValue is called.
     */
    public Period(Calendar c) {
        this.month = c.get(Calendar.MONTH) + 1;
        this.year = c.get(Calendar.YEAR);
        this.value = DateUtils.format(c.getTime());
        this.onlineAccountValue = DateUtils.detailedFormat(c);
        this.all = false;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public boolean getAll() {
        return all;
    }

    /**
     * Setting DAY_OF_MONTH to 1 keeps the result independent of today's day, though the time of
     * day still comes from now. setMonth and setYear do not clear the cached strings, so text
     * computed before those calls stays as it was.
     */
    public String getValue() {
        if (all){
            return "Todos";
        }

        if (StringUtils.isEmpty(value)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            value = DateUtils.format(calendar.getTime());
        }

        return value;
    }

    public String getOnlineAccountValue(){
        if (all){
            return "Todos";
        }
        if (StringUtils.isEmpty(onlineAccountValue)){
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            onlineAccountValue = DateUtils.detailedFormat(calendar);
        }
        return onlineAccountValue;
    }

    /**
     * Built fresh on every call, with no padding and no all check. For example, month 3 gives "3/"
     * followed by the year.
     */
    public String getOnlineAccountRequestValue(){
       return month + "/" + year;
    }

    public String getDebitQueryRequestValue(){
        if (all){
            return "Todos";
        }
        if (StringUtils.isEmpty(debitQueryRequestValue)){
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            debitQueryRequestValue = DateUtils.debitQueryRequestFormat(calendar);
        }
        return debitQueryRequestValue;
    }

    /**
     * Delegates to getOnlineAccountValue, so both share the onlineAccountValue cache and return
     * the same string.
     */
    public String getDebitQueryValue(){
        return getOnlineAccountValue();
    }

    /**
     * Goes through getValue, so it may compute and cache value as a side effect.
     */
    @Override
    public String toString() {
        return getValue();
    }


    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    /**
     * getValue returns a non-empty value set here as is and skips building it from a Calendar.
     */
    public void setValue(String value) {
        this.value = value;
    }

}
