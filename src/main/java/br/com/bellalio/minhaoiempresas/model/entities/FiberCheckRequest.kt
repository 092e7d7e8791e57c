/*
 * Gson request body for the fiber check, carrying the document and postal code.
 */
package br.com.bellalio.minhaoiempresas.model.entities

import com.google.gson.annotations.SerializedName

data class FiberCheckRequest(@SerializedName("doc") val document: String, @SerializedName("cep") val postalCode: String)
