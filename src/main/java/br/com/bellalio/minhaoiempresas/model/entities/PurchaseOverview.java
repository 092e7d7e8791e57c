package br.com.bellalio.minhaoiempresas.model.entities;

import java.io.Serializable;

/**
 * One entry of PurchaseOverviewList. The app reads none of its fields.
 */
public class PurchaseOverview implements Serializable {
}
