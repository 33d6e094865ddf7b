/*
 * Node of a tree of groups. Each Grupo holds an atributo name and its valor, the raw datos that
 * fall under it, a map from value to child Grupo, a link back to its parent, and a collection of
 * FinalizadorPorGrupo. No code here builds or checks these links, so callers must keep subgrupos
 * and grupoPadre consistent with each other. Every setter stores the reference it receives.
 */
package calrolix.reportes;

import java.util.Collection;
import java.util.Map;

public class Grupo {

    protected String atributo;
    protected Object valor;
    /**
     * A raw Collection, so the type of its elements is not checked when compiling.
     */
    protected Collection datos;
    /**
     * Children are found by key, so lookups rely on the equals and hashCode of the valor objects
     * used as keys.
     */
    protected Map<Object, Grupo> subgrupos;
    /**
     * Setting a parent does not add this node to that parent's subgrupos, and adding a child does
     * not set its grupoPadre.
     */
    protected Grupo grupoPadre;
    private Collection<FinalizadorPorGrupo> finalizadoresSubgrupos;

    public String getAtributo() {
        return atributo;
    }

    public void setAtributo(String atributo) {
        this.atributo = atributo;
    }

    public Collection getDatos() {
        return datos;
    }

    public void setDatos(Collection datos) {
        this.datos = datos;
    }

    public Map<Object, Grupo> getSubgrupos() {
        return subgrupos;
    }

    public void setSubgrupos(Map<Object, Grupo> subgrupos) {
        this.subgrupos = subgrupos;
    }

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public Grupo getGrupoPadre() {
        return grupoPadre;
    }

    public void setGrupoPadre(Grupo grupoPadre) {
        this.grupoPadre = grupoPadre;
    }

    public Collection<FinalizadorPorGrupo> getFinalizadoresSubgrupos() {
        return finalizadoresSubgrupos;
    }

    public void setFinalizadoresSubgrupos(Collection<FinalizadorPorGrupo> finalizadoresSubgrupos) {
        this.finalizadoresSubgrupos = finalizadoresSubgrupos;
    }
}
