/*
 * Models a home screen menu entry that Gson parses from chave, titulo and descricao. The chave
 * value picks a Key, which carries its label code and the icon drawable shown for it.
 */
package br.com.bellalio.minhaoiempresas.model.entities

import br.com.bellalio.minhaoiempresas.R

import com.google.gson.annotations.SerializedName

data class HomeMenu(@SerializedName("chave") private var _key: HomeMenu.Key? = null, @SerializedName("titulo") var title: String? = null, @SerializedName("descricao") var description: String? = null) {

    /**
     * Never null: a missing chave, or one Gson cannot match to any constant and so leaves null,
     * reads as UNKNOWN.
     */
    var key: HomeMenu.Key
        get() = _key ?: Key.UNKNOWN
        set(value) {
            _key = value
        }

    /**
     * Each describe value repeats the constant's serialized name. UNKNOWN has no serialized name
     * and image 0, which is never a valid drawable resource id.
     */
    enum class Key(val describe: String, val image: Int) {
        UNKNOWN("UNKNOWN", 0),
        @SerializedName("ATENDIMENTO") ATTENDANCE("ATENDIMENTO", R.drawable.ic_atendimento),
        @SerializedName("QUERO_COMPRAR") TELESALES("QUERO_COMPRAR", R.drawable.ic_purchases),
        @SerializedName("CONTA_ONLINE") ONLINE_ACCOUNT("CONTA_ONLINE", R.drawable.ic_contaonline_home),
        @SerializedName("CONTAS_PENDENTES") DEBIT_QUERY("CONTAS_PENDENTES", R.drawable.ic_contas_pendentes),
        @SerializedName("FIBRA") NEW_FIBER("FIBRA", R.drawable.ic_nova_oi_fibra)
    }
}
