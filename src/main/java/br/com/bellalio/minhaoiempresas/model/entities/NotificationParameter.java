package br.com.bellalio.minhaoiempresas.model.entities;

/**
 * One parameter of a pulled notification. The app reads none of its fields.
 */
public class NotificationParameter {
}
