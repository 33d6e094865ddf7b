/*
 * Builds five sample DTO records and repeats them into a large list. It registers two colored
 * ranges on a Reporte, then passes the list to procesar twice with different first two arguments.
 * The byte array returned by cerrar is written to a file whose name ends in .xls.
 */
package calrolix;

import java.awt.Color;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import calrolix.reportes.DTO;
import calrolix.reportes.Reporte;
import calrolix.reportes.TipoFinalizador;

public class Test {
       
    public static void main(String[] args) throws Exception {
        DTO d1 = new DTO();
        d1.setCampo1("mendoza");
        d1.setCampo2(true);
        d1.setCampo3(1.0);
        d1.setCampo4("prod1");

        DTO d2 = new DTO();
        d2.setCampo1("mendoza");
        d2.setCampo2(false);
        d2.setCampo3(2.0);
        d2.setCampo4("prod1");

        DTO d3 = new DTO();
        d3.setCampo1("buenos aires");
        d3.setCampo2(true);
        d3.setCampo3(3.0);
        d3.setCampo4("prod1");

        DTO d4 = new DTO();
        d4.setCampo1("buenos aires");
        d4.setCampo2(false);
        d4.setCampo3(4.0);
        d4.setCampo4("prod2");

        DTO d5 = new DTO();
        d5.setCampo1("buenos aires");
        d5.setCampo2(true);
        d5.setCampo3(5.0);
        d5.setCampo4("prod1");

        Collection<DTO> dtos = new ArrayList<DTO>();

        // Each pass adds the same five objects by reference, with d1 added three times, so the
        // list holds 70,000 entries (10,000 × 7) but only five distinct objects; editing one DTO
        // afterwards changes every entry that points to it.
        for (int i = 0; i < 10000; i++) {
            dtos.add(d1);
            dtos.add(d2);
            dtos.add(d3);
            dtos.add(d4);
            dtos.add(d5);
            dtos.add(d1);
            dtos.add(d1);
        }

        Reporte reporte = new Reporte();
        reporte.agregarRangoColorido(1, 4, 2.0, 3.0, true, true, new Color(34, 56, 78));
        // Both ranges pass the same leading arguments 1 and 4 and differ in their numeric bounds
        // (2.0 to 3.0 versus 5.0 to 10.0) and in the color.
        reporte.agregarRangoColorido(1, 4, 5.0, 10.0, true, true, Color.GREEN);

        // The header array, field-name array and TipoFinalizador array each have six entries in
        // matching order; campo3 is listed three times so it can be paired with SUMARIZAR,
        // PROMEDIAR and CONTAR.
        reporte.procesar(null, 2, new String[]{"sucursal", "producto", "b", "c", "d", "e"}, new String[]{"campo1", "campo4", "campo2", "campo3", "campo3", "campo3"}, new TipoFinalizador[]{TipoFinalizador.NINGUNO, TipoFinalizador.NINGUNO, TipoFinalizador.NINGUNO, TipoFinalizador.SUMARIZAR, TipoFinalizador.PROMEDIAR, TipoFinalizador.CONTAR}, dtos);
        // The only differences from the previous call are "detalle" instead of null as the first
        // argument and 3 instead of 2 as the second.
        reporte.procesar("detalle", 3, new String[]{"sucursal", "producto", "b", "c", "d", "e"}, new String[]{"campo1", "campo4", "campo2", "campo3", "campo3", "campo3"}, new TipoFinalizador[]{TipoFinalizador.NINGUNO, TipoFinalizador.NINGUNO, TipoFinalizador.NINGUNO, TipoFinalizador.SUMARIZAR, TipoFinalizador.PROMEDIAR, TipoFinalizador.CONTAR}, dtos);

        // cerrar runs after both procesar calls, and its result is the only data written out.
        byte[] datos = reporte.cerrar();

        FileOutputStream salida = new FileOutputStream("/home/usuario/Desktop/test.xls");
        salida.write(datos);
        salida.flush();
        salida.close();
    }


}
