/*
 * Holds the client's copy of the clouds and landspouts as two whole lists that are swapped by
 * reference and never edited by this class. Each field is volatile, so a thread calling a getter
 * sees the most recently stored list. ServerCloudManager builds CloudData objects, and
 * LandspoutData objects through its own subclass.
 */
package net.mcreator.weatherphysics;

import java.util.ArrayList;
import java.util.List;

/**
 * Copia del cliente de las nubes y landspouts del servidor; CloudSyncPayload la reemplaza entera
 * en cada sincronización.
 */
public class ClientCloudData {

    /**
     * Starts as an empty list, so reads before the first update see zero clouds. A reader should
     * take the reference once, since a later getNubes call may return a different list.
     */
    private static volatile List<CloudData> nubes = new ArrayList<>();
    private static volatile List<LandspoutData> landspouts = new ArrayList<>();

    /**
     * Stores the given list itself without copying, so the caller must not keep changing it
     * afterwards.
     */
    public static void actualizarNubes(List<CloudData> nuevasNubes) {
        nubes = nuevasNubes;
    }

    public static void actualizarLandspouts(List<LandspoutData> nuevosLandspouts) {
        landspouts = nuevosLandspouts;
    }

    public static List<CloudData> getNubes() {
        return nubes;
    }

    public static List<LandspoutData> getLandspouts() {
        return landspouts;
    }

    // Campos en el mismo orden en que CloudSyncPayload los escribe y los lee
    public static class CloudData {
        public double x;
        public double y;
        public double z;
        /**
         * Growth from 0 to 1. The server starts it at 0 and adds 1/1200 per tick, capped at 1, so
         * a cloud is fully grown after 1200 ticks.
         */
        public float factorCrecimiento;
        /**
         * Set from whether severe thunder was active when the cloud formed. Only clouds with this
         * flag can get a landspout.
         */
        public boolean especial;
        public long seed;
        /**
         * The server picks each deformation from 0.7 to 1.3.
         */
        public float deformacionX;
        public float deformacionZ;
        /**
         * The server picks the height multiplier from 0.8 to 1.4 and the irregularity from 0 to 1.
         */
        public float multiplicadorAltura;
        public float irregularidadTorre;
        /**
         * The server picks each anvil bias from -1 to 1.
         */
        public float sesgoYunqueX;
        public float sesgoYunqueZ;

        public CloudData(double x, double y, double z, float factorCrecimiento, boolean especial, long seed,
                         float deformacionX, float deformacionZ, float multiplicadorAltura, float irregularidadTorre,
                         float sesgoYunqueX, float sesgoYunqueZ) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.factorCrecimiento = factorCrecimiento;
            this.especial = especial;
            this.seed = seed;
            this.deformacionX = deformacionX;
            this.deformacionZ = deformacionZ;
            this.multiplicadorAltura = multiplicadorAltura;
            this.irregularidadTorre = irregularidadTorre;
            this.sesgoYunqueX = sesgoYunqueX;
            this.sesgoYunqueZ = sesgoYunqueZ;
        }
    }

    public static class LandspoutData {
        /**
         * Position of the cloud the landspout hangs from. The server copies it at creation and
         * refreshes it every tick while the landspout lives.
         */
        public double nubeX;
        public double nubeY;
        public double nubeZ;
        public double offsetX;
        public double offsetZ;
        public double inclinacionX;
        public double inclinacionZ;
        public float radioBase;
        public float radioTop;
        public float desfaseDeformacion;
        public float intensidad;
        /**
         * Together with duracionTotalTicks this gives the expiry tick, e.g. created at 1000 and
         * lasting 1000 it expires at 2000.
         */
        public long tickCreacion;
        public long duracionTotalTicks;

        public LandspoutData(double nubeX, double nubeY, double nubeZ, double offsetX, double offsetZ,
                             double inclinacionX, double inclinacionZ, float radioBase, float radioTop,
                             float desfaseDeformacion, float intensidad, long tickCreacion, long duracionTotalTicks) {
            this.nubeX = nubeX;
            this.nubeY = nubeY;
            this.nubeZ = nubeZ;
            this.offsetX = offsetX;
            this.offsetZ = offsetZ;
            this.inclinacionX = inclinacionX;
            this.inclinacionZ = inclinacionZ;
            this.radioBase = radioBase;
            this.radioTop = radioTop;
            this.desfaseDeformacion = desfaseDeformacion;
            this.intensidad = intensidad;
            this.tickCreacion = tickCreacion;
            this.duracionTotalTicks = duracionTotalTicks;
        }
    }
}
